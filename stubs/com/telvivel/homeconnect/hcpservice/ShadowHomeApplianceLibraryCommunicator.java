/*
 * All per-handle state lives in the static cores map, which every shadow instance shares. Any call
 * with a handle that getNewLibraryCommunicator did not hand out, or that shutdown removed, throws
 * IllegalStateException from core(). Appliance data comes from StandInAppliance: its property,
 * program and event models feed sendDataModel, and the results of its write, select, start and
 * execute decide which entity changes are reported, with a null result making the call return
 * false. Listener calls run at once on the caller's thread, except the update-finished report that
 * executeCommand schedules.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.converter.Converter;
import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.protobuf.COMBasicInfo.ProtoCOMBasicInfo;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceConfiguration.ProtoHomeApplianceConfiguration;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceContext.ProtoHomeApplianceContext.ProtoScenario;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDescription.ProtoHomeApplianceDescription;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists.ProtoLists;
import com.telvivel.homeconnect.hcpservice.protobuf.NetworkDetails.ProtoAllNetworkDetails;
import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInformationContext.ProtoNetworkInformationChangeContext;
import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInformationContext.ProtoNetworkInformationChangeContext.ProtoNetworkInfoType;
import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInformationContext.ProtoNetworkInformationChanges;
import com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand;
import com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty;
import com.telvivel.homeconnect.hcpservice.protobuf.PropertyValueMap.ProtoPair;
import com.telvivel.homeconnect.hcpservice.protobuf.PropertyValueMap.ProtoPropertyValueMap;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;
import com.telvivel.homeconnect.hcpservice.protobuf.WifiNetworks.ProtoWifiNetworks;
import com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettings;
import com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting;
import com.google.protobuf.InvalidProtocolBufferException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONException;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN (not part of the app) for the home appliance side of the native core HCPService, as a
 * Robolectric shadow (registered in src/test/resources/robolectric.properties). Each communicator
 * gets a non-zero handle; initHomeAppliance looks the configured appliance up on the stand-in
 * network ({@link StandInAppliance}) and, for a paired one, sends its entities (properties,
 * programs with options, program ports, commands, events) and description as protobuf bytes and the state
 * DATA_MODEL_AVAILABLE, then INITIALIZED (an unpaired one is in SOFT_ACCESS_POINT, an unknown one INITIALIZED).
 * An appliance of the account (remote operation or demo) is connected at once; connecting reaches known
 * appliances only, locally. A written property comes back as an entity
 * change, and so do a selected or started program and an executed command (ports, options,
 * operation state, events, commands offered); asking for Wi-Fi networks reports the networks the appliance sees; Wi-Fi
 * settings and pairing complete it as paired.
 */
@Implements(HomeApplianceLibraryCommunicator.class)
public class ShadowHomeApplianceLibraryCommunicator {

    /**
     * reset does not clear this counter, so handles keep growing across tests and a handle left
     * over from an earlier test never matches a new core; the first handle handed out is 1.
     */
    private static final AtomicLong handles = new AtomicLong();
    /** How long an appliance takes to install a software update. */
    private static final long INSTALL_MILLIS = 1000;
    /**
     * This map is read by the test thread and also by the delayed update task in executeCommand.
     */
    private static final Map<Long, Core> cores = new ConcurrentHashMap<>();

    /** The core's state for one appliance. */
    private static final class Core {
        HomeApplianceLibraryListener listener;
        String haId = "";
        StandInAppliance appliance;
        boolean connected;
    }

    @Resetter
    public static void reset() {
        cores.clear();
        StandInAppliance.reset();
    }

    private static Core core(long libraryPointer) {
        Core core = cores.get(libraryPointer);
        if (core == null) {
            throw new IllegalStateException("no home appliance core with handle " + libraryPointer);
        }
        return core;
    }

    @Implementation
    protected long getNewLibraryCommunicator() {
        long handle = handles.incrementAndGet();
        cores.put(handle, new Core());
        return handle;
    }

    @Implementation
    protected void initHomeAppliance(long libraryPointer, HomeApplianceLibraryListener listener, byte[] bytes) {
        Core core = core(libraryPointer);
        core.listener = listener;
        ProtoHomeApplianceConfiguration configuration;
        try {
            configuration = ProtoHomeApplianceConfiguration.parseFrom(bytes);
            core.haId = configuration.getHomeApplianceContext().getHaIdentifier();
        } catch (InvalidProtocolBufferException e) {
            listener.stateChanged(ServiceState.ERROR.ordinal());
            return;
        }
        core.appliance = StandInAppliance.find(core.haId);
        // on its soft access point the app names the appliance by a pairing identifier of its own:
        // the appliance is the unpaired one answering at the connection's address
        if (core.appliance == null && configuration.getHomeApplianceContext().getScenario() == ProtoScenario.PROTO_SCENARIO_SOFT_ACCESS_POINT) {
            core.appliance = StandInAppliance.unpairedAt(configuration.getConnectionContext().getLocalAddress());
        }
        listener.stateChanged(ServiceState.INITIALIZING.ordinal());
        if (core.appliance == null) {
            listener.stateChanged(ServiceState.INITIALIZED.ordinal());
        } else if (!core.appliance.paired) {
            listener.stateChanged(ServiceState.SOFT_ACCESS_POINT.ordinal());
        } else {
            sendDataModel(core);
            // an appliance of the account (or a demo) is connected by the core itself, with the address and keys it was handed
            ProtoScenario scenario = configuration.getHomeApplianceContext().getScenario();
            if (scenario == ProtoScenario.PROTO_SCENARIO_REMOTE_OPERATION || scenario == ProtoScenario.PROTO_SCENARIO_DEMO) {
                connect(libraryPointer);
            }
        }
    }

    /** The entities first, then the description, which links them to their lists. */
    private static void sendDataModel(Core core) {
        StandInAppliance appliance = core.appliance;
        ProtoEntityChanges.Builder changes = ProtoEntityChanges.newBuilder();
        synchronized (appliance) {
            for (ProtoProperty property : appliance.properties.values()) {
                changes.addChanges(ProtoEntityChangeContext.newBuilder()
                        .setKey(property.getKey())
                        .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROPERTY)
                        .setProperty(property));
            }
            changes.addAllChanges(appliance.programModel());
            changes.addAllChanges(appliance.eventModel());
        }
        core.listener.entitiesChanged(changes.build().toByteArray());
        core.listener.updateHomeApplianceDescription(ProtoHomeApplianceDescription.newBuilder()
                .setBrand(ProtoProductBrand.forNumber(appliance.brand.getValue()))
                .setGroup(ProtoHomeApplianceGroup.forNumber(appliance.group.getValue()))
                .setModel(appliance.vib)
                .setDeviceDescriptionVersion("1.0")
                .build().toByteArray());
        core.listener.stateChanged(ServiceState.DATA_MODEL_AVAILABLE.ordinal());
        core.listener.stateChanged(ServiceState.INITIALIZED.ordinal());
    }

    /** Reports what the appliance changed; false when it refused (null) or is not reached. */
    private static boolean sendChanges(Core core, List<ProtoEntityChangeContext> changes) {
        if (changes == null) {
            return false;
        }
        core.listener.entitiesChanged(ProtoEntityChanges.newBuilder().addAllChanges(changes).build().toByteArray());
        return true;
    }

    private static void sendValue(Core core, String key, ProtoValue value) {
        core.listener.entitiesChanged(ProtoEntityChanges.newBuilder().addChanges(ProtoEntityChangeContext.newBuilder()
                .setKey(key)
                .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROPERTY)
                .setValue(value)).build().toByteArray());
    }

    @Implementation
    protected void connect(long libraryPointer) {
        Core core = core(libraryPointer);
        core.listener.connectionStateChanged(ConnectionState.CONNECTING.ordinal());
        if (core.appliance == null) {
            core.listener.connectionErrorChanged(ConnectionError.TIMEOUT.ordinal());
            core.listener.connectionStateChanged(ConnectionState.DISCONNECTED.ordinal());
            return;
        }
        core.connected = true;
        core.listener.connectionTypeChanged(ConnectionType.LOCAL.ordinal());
        core.listener.activeConnectionTypeChanged(ConnectionType.LOCAL.ordinal());
        core.listener.connectionStateChanged(ConnectionState.CONNECTED.ordinal());
        core.listener.connectionEstablished(ConnectionType.LOCAL.ordinal(), ConnectionType.LOCAL.ordinal(), "1.0");
    }

    @Implementation
    protected void disconnect(long libraryPointer) {
        Core core = core(libraryPointer);
        core.connected = false;
        core.listener.connectionStateChanged(ConnectionState.DISCONNECTED.ordinal());
    }

    @Implementation
    protected void shutdown(long libraryPointer) {
        Core core = cores.remove(libraryPointer);
        if (core != null && core.connected) {
            core.listener.connectionStateChanged(ConnectionState.DISCONNECTED.ordinal());
        }
        // the core tells when its appliance is shut down (the app re-adds a reloaded appliance then)
        if (core != null) {
            core.listener.stateChanged(ServiceState.SHUTDOWN.ordinal());
        }
    }

    @Implementation
    protected int getValueType(long libraryPointer, String key) {
        StandInAppliance appliance = core(libraryPointer).appliance;
        ValueType type = appliance == null ? null : appliance.valueType(key);
        return type == null ? ValueType.NONE.ordinal() : type.ordinal();
    }

    private static boolean write(Core core, String key, ProtoValue value) {
        if (!core.connected || core.appliance == null || !core.appliance.write(key, value)) {
            return false;
        }
        sendValue(core, key, value);
        return true;
    }

    @Implementation
    protected boolean changeProperty(long libraryPointer, String key, byte[] value, String id, int size) {
        try {
            return write(core(libraryPointer), key, ProtoValue.parseFrom(value));
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    @Implementation
    protected boolean changeProperties(long libraryPointer, byte[] bytes, String id, int size) {
        try {
            boolean all = true;
            for (ProtoPair pair : ProtoPropertyValueMap.parseFrom(bytes).getPairList()) {
                // The &= keeps writing the remaining pairs after a refused one, so the result is
                // true only if every pair was written, and an empty map gives true.
                all &= write(core(libraryPointer), pair.getKey(), pair.getValue());
            }
            return all;
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    @Implementation
    protected boolean updateProperty(long libraryPointer, String key) {
        Core core = core(libraryPointer);
        ProtoValue value = core.appliance == null ? null : core.appliance.value(key);
        if (!core.connected || value == null) {
            return false;
        }
        sendValue(core, key, value);
        return true;
    }

    /** Reads a JSON value (true, 42, 1.5, "text") into the wire form of the property's type. */
    @Implementation
    protected byte[] parsedValueFromJSONForKey(long libraryPointer, String key, String value) {
        // For an INTEGER property, the JSON text 42.7 tokenizes to a Number and intValue cuts it
        // to 42 before conversion. A key without a known type gives NONE, and if the factory has
        // no converter for the type, the result is null, as it is for malformed JSON.
        ValueType type = ValueType.getValueType(getValueType(libraryPointer, key));
        Converter<?> converter = ConverterFactory.getInstance().getConverterForType(type);
        try {
            Object parsed = new JSONTokener(value).nextValue();
            if (type == ValueType.INTEGER && parsed instanceof Number) {
                parsed = ((Number) parsed).intValue();
            }
            ProtoValue protoValue = converter == null ? null : converter.convertBack(parsed);
            return protoValue == null ? null : protoValue.toByteArray();
        } catch (JSONException e) {
            return null;
        }
    }

    @Implementation
    protected void changeConnectionType(long libraryPointer, int connectionType) {
        Core core = core(libraryPointer);
        core.listener.connectionTypeChanged(connectionType);
        if (connectionType != ConnectionType.AUTOMATIC.ordinal()) {
            core.listener.activeConnectionTypeChanged(connectionType);
        }
    }

    @Implementation
    protected void changeLocalIp(long libraryPointer, String ip, int port) {
        // A port of -1 means no port is appended: ("host", -1) gives "host", and ("host", 443)
        // gives "host:443".
        core(libraryPointer).listener.localIPChanged(port == -1 ? ip : ip + ":" + port);
    }

    @Implementation
    protected void updateMdnsIps(long libraryPointer, String[] ips) {
        Core core = core(libraryPointer);
        // Only the first mDNS address is compared; one that differs from the appliance's address
        // is reported as the new local IP, and the same one produces no call.
        if (core.appliance != null && ips.length > 0 && !ips[0].equals(core.appliance.address)) {
            core.listener.localIPChanged(ips[0]);
        }
    }

    @Implementation
    protected void registrationPerformed(long libraryPointer) {
    }

    // ---- pairing and networks

    private static void sendNetworkInformation(Core core, ProtoNetworkInformationChangeContext.Builder change) {
        core.listener.networkInformationChanged(ProtoNetworkInformationChanges.newBuilder().addChanges(change).build().toByteArray());
    }

    @Implementation
    protected boolean getWifiNetworks(long libraryPointer) {
        Core core = core(libraryPointer);
        if (core.appliance == null) {
            return false;
        }
        ProtoNetworkInformationChangeContext.Builder change = ProtoNetworkInformationChangeContext.newBuilder().setType(ProtoNetworkInfoType.PROTO_WIFI_NETWORKS);
        synchronized (core.appliance) {
            for (Map.Entry<String, Integer> network : core.appliance.wifiNetworks.entrySet()) {
                change.addWifiNetworks(ProtoWifiNetworks.newBuilder().setSsid(network.getKey()).setRssi(network.getValue()));
            }
        }
        sendNetworkInformation(core, change);
        return true;
    }

    /** Joining a network the appliance sees succeeds (it joins it); any other SSID is reported as invalid. */
    @Implementation
    protected boolean setWifiSettings(long libraryPointer, byte[] bytes) {
        Core core = core(libraryPointer);
        try {
            List<ProtoWifiSetting> settings = ProtoAllWifiSettings.parseFrom(bytes).getWifiSettingList();
            boolean visible = core.appliance != null && !settings.isEmpty() && core.appliance.wifiNetworks.containsKey(settings.get(0).getSsid());
            if (visible) {
                core.appliance.joins(settings.get(0).getSsid());
            }
            core.listener.setWifiCompleted((visible ? WiFiRegistrationResult.SUCCESS : WiFiRegistrationResult.INVALID_SSID).ordinal());
            return true;
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    @Implementation
    protected boolean changeNetworkInformation(long libraryPointer, byte[] bytes) {
        try {
            sendNetworkInformation(core(libraryPointer), ProtoNetworkInformationChangeContext.newBuilder()
                    .setType(ProtoNetworkInfoType.PROTO_WIFI_SETTINGS).addWifiSettings(ProtoWifiSetting.parseFrom(bytes)));
            return true;
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    @Implementation
    protected void startPairing(long libraryPointer) {
        Core core = core(libraryPointer);
        if (core.appliance == null) {
            core.listener.pairingCompleted(PairingCompletedResult.END_DEVICE_TIMEOUT.ordinal());
            return;
        }
        core.appliance.paired = true;
        core.listener.paired(core.appliance.haId, core.appliance.vib);
        core.listener.pairingCompleted(PairingCompletedResult.SUCCESS.ordinal());
        sendDataModel(core);
    }

    @Implementation
    protected boolean startAssistedPairing(long libraryPointer, String identifier) {
        Core core = core(libraryPointer);
        StandInAppliance other = StandInAppliance.find(identifier);
        if (core.appliance == null || other == null || other.paired) {
            return false;
        }
        // the paired appliance hands its network to the other one, which then joins as paired
        other.paired = true;
        core.listener.assistedPairingCompleted();
        return true;
    }

    @Implementation
    protected boolean deregister(long libraryPointer, String id) {
        Core core = core(libraryPointer);
        core.listener.deregisterCompleted();
        return true;
    }

    // ---- what the appliance reports about itself

    @Implementation
    protected byte[] getCurrentCOMBasicInfo(long libraryPointer) {
        StandInAppliance appliance = core(libraryPointer).appliance;
        ProtoCOMBasicInfo.Builder info = ProtoCOMBasicInfo.newBuilder();
        if (appliance != null) {
            info.setIdentifier(appliance.haId).setBrand(ProtoProductBrand.forNumber(appliance.brand.getValue()))
                    .setVib(appliance.vib).setMac(appliance.mac).setVersion("1.0").setSoftwareVersion("1.0").setHardwareVersion("1.0")
                    .setDeviceType(ShadowMappingUtilitiesLibraryCommunicator.camelCase(appliance.group)).setENumber(appliance.vib)
                    .setDeviceInfo("").setCustomerIndex("01").setWifiInterfaces(1);
        }
        return info.build().toByteArray();
    }

    @Implementation
    protected byte[] getCurrentNetworkDetails(long libraryPointer) {
        // This always returns the empty default message, whatever the appliance.
        return ProtoAllNetworkDetails.getDefaultInstance().toByteArray();
    }

    @Implementation
    protected byte[] getCurrentWifiSettings(long libraryPointer) {
        return ProtoAllWifiSettings.getDefaultInstance().toByteArray();
    }

    /** The time zones this machine knows. */
    @Implementation
    protected byte[] getAllTimezones(long libraryPointer) {
        return ProtoLists.newBuilder().addAllStringList(new TreeSet<>(ZoneId.getAvailableZoneIds())).build().toByteArray();
    }

    @Implementation
    protected byte[] getPairedHomeAppliances(long libraryPointer) {
        return ProtoLists.getDefaultInstance().toByteArray();
    }

    @Implementation
    protected byte[] getPairableHomeApplianceIds(long libraryPointer) {
        List<String> ids = new ArrayList<>();
        for (StandInAppliance appliance : StandInAppliance.all()) {
            if (!appliance.paired) {
                ids.add(appliance.haId);
            }
        }
        return ProtoLists.newBuilder().addAllStringList(ids).build().toByteArray();
    }

    @Implementation
    protected boolean isExtendedNetworkSettingSupported(long libraryPointer) {
        return false;
    }

    // ---- programs and commands: the appliance selects, starts and executes them while connected

    private static List<String> programKeys(long libraryPointer, String id) {
        StandInAppliance appliance = core(libraryPointer).appliance;
        return appliance == null ? new ArrayList<>() : appliance.programKeys(id == null ? "" : id);
    }

    @Implementation
    protected boolean hasPrograms(long libraryPointer, String id) {
        return !programKeys(libraryPointer, id).isEmpty();
    }

    @Implementation
    protected byte[] getPrograms(long libraryPointer, String id) {
        return ProtoLists.newBuilder().addAllStringList(programKeys(libraryPointer, id)).build().toByteArray();
    }

    @Implementation
    protected boolean selectProgram(long libraryPointer, String program, byte[] bytes, int size) {
        Core core = core(libraryPointer);
        try {
            List<ProtoPair> options = ProtoPropertyValueMap.parseFrom(bytes).getPairList();
            return core.connected && core.appliance != null && sendChanges(core, core.appliance.select(program, options));
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    @Implementation
    protected boolean startProgram(long libraryPointer, String program, byte[] bytes, int size) {
        Core core = core(libraryPointer);
        try {
            List<ProtoPair> options = ProtoPropertyValueMap.parseFrom(bytes).getPairList();
            return core.connected && core.appliance != null && sendChanges(core, core.appliance.start(program, options));
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    @Implementation
    protected boolean executeCommand(long libraryPointer, String command, byte[] bytes, String id) {
        Core core = core(libraryPointer);
        try {
            ProtoValue value = ProtoValue.parseFrom(bytes);
            boolean executed = core.connected && core.appliance != null && sendChanges(core, core.appliance.execute(command, value));
            if (executed && StandInAppliance.ALLOW_UPDATE.equals(command)) {
                // an appliance takes its time to install an update, then tells the end
                CompletableFuture.delayedExecutor(INSTALL_MILLIS, TimeUnit.MILLISECONDS).execute(() -> {
                    if (cores.containsValue(core) && core.connected) {
                        sendChanges(core, core.appliance.installed());
                    }
                });
            }
            return executed;
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }

    // ---- HomeApplianceTesting: data pushed in as if it came from the appliance

    private static void sendContext(long libraryPointer, byte[] bytes) {
        try {
            core(libraryPointer).listener.entitiesChanged(ProtoEntityChanges.newBuilder()
                    .addChanges(ProtoEntityChangeContext.parseFrom(bytes)).build().toByteArray());
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse throw IllegalArgumentException here instead of returning
            // false.
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    protected void apply(long libraryPointer, byte[] bytes) {
        sendContext(libraryPointer, bytes);
    }

    @Implementation
    protected void applyGet(long libraryPointer, byte[] bytes) {
        sendContext(libraryPointer, bytes);
    }

    @Implementation
    protected void applyPost(long libraryPointer, byte[] bytes) {
        sendContext(libraryPointer, bytes);
    }

    @Implementation
    protected void recursiveApply(long libraryPointer, byte[] bytes) {
        sendContext(libraryPointer, bytes);
    }

    @Implementation
    protected void applyError(long libraryPointer, int errorState) {
        core(libraryPointer).listener.errorStateChanged(errorState);
    }

    @Implementation
    protected void applyConnectionError(long libraryPointer, int connectionError) {
        core(libraryPointer).listener.connectionErrorChanged(connectionError);
    }

    @Implementation
    protected void applyCommunicationError(long libraryPointer, int errorValue, String code) {
        core(libraryPointer).listener.communicationError(code, String.valueOf(errorValue));
    }

    @Implementation
    protected void applyPairedHomeAppliances(long libraryPointer, byte[] bytes) {
        core(libraryPointer).listener.pairedHAsChanged(bytes);
    }

    @Implementation
    protected void applyPairableGroups(long libraryPointer, byte[] bytes) {
        core(libraryPointer).listener.pairableGroupsChanged(bytes);
    }

    @Implementation
    protected void applyAssistedPairingCompleted(long libraryPointer) {
        core(libraryPointer).listener.assistedPairingCompleted();
    }

    @Implementation
    protected void applyDeregisterCompleted(long libraryPointer) {
        core(libraryPointer).listener.deregisterCompleted();
    }
}
