/*
 * Bridges one home appliance between its callers and a library session held by
 * HomeApplianceLibraryCommunicator. Outgoing calls such as connect, changeProperty or startProgram
 * encode their arguments as protobuf bytes and pass them, together with the current library
 * pointer, to the communicator. Every such call except shutdown first takes stateLock and checks
 * serviceReady and a nonzero pointer; if either check fails it does nothing and answers false,
 * null, NONE or an empty list. Incoming listener callbacks decode protobuf bytes or integer enum
 * positions on the calling thread, then queue the state update or listener fan-out on the executor
 * through runnableWrapper. Results are published through observable properties and the shared
 * HomeApplianceDescriptionImpl. When the service is not ready, shutdown waits on the service state
 * stream.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothClient;
import com.telvivel.homeconnect.hcpservice.converter.Converter;
import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists;
import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInformationContext;
import com.telvivel.homeconnect.hcpservice.protobuf.PropertyValueMap;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Implements both the outward appliance API and the library listener callbacks. That lets the
 * constructor hand this same object to the communicator as its listener, so every callback method
 * below lands here.
 */
public class HomeApplianceImpl implements HomeAppliance, HomeApplianceActions, HomeApplianceLibraryListener, TestingProxyLibraryListener {
    protected static final Logger logger = LoggerKt.getLogger(HomeApplianceImpl.class);

    /**
     * Latest COM basic info decoded by refreshDeviceData. clearCachedData sets it to null, so
     * observers see null whenever no connection data is loaded, including right after
     * construction.
     */
    protected final BaseProperty<COMBasicInfo> comBasicInfo = Value2.create();

    /**
     * Guards serviceReady and every read of the library pointer. The ready check, the pointer read
     * and the library call that uses the pointer therefore happen as one step that cannot
     * interleave with shutdown or applyStateUpdateReceived, which take the same lock.
     */
    protected final Object stateLock = new Object();
    /**
     * Taken whenever pairingListeners is changed or copied for notification.
     */
    protected final Object pairingLock = new Object();
    /**
     * Taken when sapListeners is changed or copied. add/removeDeviceManagementListener also take
     * this lock.
     */
    protected final Object sapLock = new Object();
    /**
     * Taken when deviceManagementListeners is copied before a notification.
     */
    protected final Object deviceManagementLock = new Object();
    /**
     * Guards errorListeners for add, remove and the copy made before notifying.
     */
    protected final Object errorListenerLock = new Object();

    /**
     * Each observable property starts from the default given here. It changes only inside the
     * private update methods or handleServiceState, all of which run as tasks queued on the
     * executor by the callbacks below.
     */
    private final BaseProperty<ConnectionState> connectionStateProperty = Value2.create(ConnectionState.DISCONNECTED);
    private final BaseProperty<ConnectionType> connectionTypeProperty = Value2.create(ConnectionType.LOCAL);
    private final BaseProperty<ConnectionType> activeConnectionTypeProperty = Value2.create(ConnectionType.LOCAL);
    private final BaseProperty<ErrorState> errorStateProperty = Value2.create(ErrorState.NONE);
    private final BaseProperty<ConnectionError> connectionErrorProperty = Value2.create(ConnectionError.UNDEFINED);
    private final BaseProperty<ServiceState> serviceStateProperty = Value2.create(ServiceState.NOT_INITIALIZED);
    private final BaseProperty<Boolean> connectedToHcaProperty = Value2.create(false);

    /**
     * Adding a listener that is already present keeps a single entry, judged by equals.
     * Notifications iterate over a copy taken under the list's lock, so a listener may add or
     * remove listeners during its own callback.
     */
    private final List<HomeAppliancePairingListener> pairingListeners = new ArrayList<>();
    private final List<HomeApplianceSAPListener> sapListeners = new ArrayList<>();
    private final List<HomeApplianceDeviceManagementListener> deviceManagementListeners = new ArrayList<>();
    private final List<HomeApplianceErrorListener> errorListeners = new ArrayList<>();

    /**
     * Program descriptions per program list URI, filled by getPrograms. A null URI is a valid
     * HashMap key and is kept apart from the empty string that is sent to the library in its
     * place.
     */
    private final HashMap<String, List<ProgramDescription>> programsCache = new HashMap<>();

    /**
     * Set to true by handleServiceState for three service states. It is set to false in the
     * constructor, by shutdown and by applyStateUpdateReceived. It is read and written under
     * stateLock.
     */
    protected boolean serviceReady = false;
    private final ThreadPoolExecutor executor;
    private final Func1<Action0, Runnable> runnableWrapper;
    private final HomeApplianceDescriptionImpl description;
    private final HomeApplianceConfiguration configuration;
    /**
     * Service state stream held while a shutdown waits for the service to leave its early states.
     * It is set to null once that stream completes.
     */
    private Observable<ServiceState> stateSubscription;
    /**
     * Owns the library session. Callers read its getLibraryPointer value under stateLock before
     * each call, and treat zero as no usable pointer.
     */
    protected final HomeApplianceLibraryCommunicator libraryCommunicator;

    /**
     * Constructor
     *
     * @param executor        executor on which state changes received from the native library are processed
     * @param configuration   configuration of this home appliance
     * @param runnableWrapper turns an {@code Action0} into the {@code Runnable} handed to the executor
     * @throws IllegalArgumentException
     */
    protected HomeApplianceImpl(ThreadPoolExecutor executor, Func1<Action0, Runnable> runnableWrapper, HomeApplianceConfiguration configuration) throws IllegalArgumentException {
        this.executor = executor;
        this.runnableWrapper = runnableWrapper;
        this.description = new HomeApplianceDescriptionImpl();
        this.configuration = configuration;
        // Clearing serviceReady and creating the communicator inside stateLock makes both writes
        // visible to any thread that later takes the same lock before using them.
        synchronized (stateLock) {
            serviceReady = false;
            libraryCommunicator = new HomeApplianceLibraryCommunicator(executor, runnableWrapper, this, configuration);
        }

        // Resets COM info and every list loaded by refreshDeviceData to null, so observers start
        // from an empty state.
        clearCachedData();
    }

    /**
     * Runs on the executor, queued by localIPChanged. uri is null when the reported address failed
     * to parse, and the null is stored as it is.
     */
    private void applyLocalAddress(URI uri) {
        this.configuration.getConnectionContext().setLocalAddress(uri);
    }


    /**
     * Runs on the executor after networkInformationChanged has already parsed the bytes, so this
     * step receives only a well-formed message.
     */
    private void applyNetworkInformationChanges(NetworkInformationContext.ProtoNetworkInformationChanges changes) {
        this.description.applyNetworkInformationChanges(changes);
    }

    /**
     * Runs on the executor. The description decides how the group list replaces its current
     * pairable groups.
     */
    private void applyPairableGroups(Lists.ProtoLists protoList) {
        this.description.updatePairableGroups(protoList);
    }

    /**
     * Replaces the pairable identifier list as a whole with the parsed list, empty or not, unlike
     * refreshDeviceData, which substitutes a new ArrayList when the list is empty.
     */
    private void applyPairableIdentifiers(List<String> identifiers) {
        this.description.pairableHomeApplianceIdentifiers.set(identifiers);
    }

    /**
     * Hands the raw protobuf list to the description, which builds its own appliance objects.
     * refreshDeviceData instead builds PairedHomeApplianceImpl objects itself.
     */
    private void applyPairedHomeAppliances(List<com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance> protoList) {
        this.description.setPairedHomeAppliances(protoList);
    }

    /**
     * Runs when the observed service state stream completes after a delayed shutdown. It clears
     * serviceReady first, so later calls skip the library, then shuts the communicator down and
     * drops the subscription. Like shutdown(), it does this under stateLock.
     */
    private void applyStateUpdateReceived() {
        synchronized (stateLock) {
            serviceReady = false;
            logger.trace("Service State for HomeAppliance %s changed to %s, going do disconnect and shutdown", getHomeApplianceId(), serviceStateProperty.get());
            this.libraryCommunicator.shutdown();
        }
        // The reference is dropped outside stateLock. The lock above only covers serviceReady and
        // the communicator shutdown.
        stateSubscription = null;
    }

    /**
     * Runs on the executor for each stateChanged callback. Only DATA_MODEL_AVAILABLE,
     * SOFT_ACCESS_POINT and BLUETOOTH_PAIRING turn serviceReady on, and nothing here turns it off.
     * A later state such as INITIALIZED therefore leaves library calls enabled once one of those
     * three was seen. serviceReady is set before the property, so observers that react to the new
     * state can already reach the library.
     */
    private void handleServiceState(ServiceState state) {
        if (state == ServiceState.DATA_MODEL_AVAILABLE || state == ServiceState.SOFT_ACCESS_POINT || state == ServiceState.BLUETOOTH_PAIRING) {
            synchronized (stateLock) {
                this.serviceReady = true;
            }
        }
        // A state equal to the current one is not set again, so a repeated callback with the same
        // value causes no property change and no log line.
        if (serviceStateProperty.get() != state) {
            logger.trace("ServiceState for HomeAppliance %s changed to %s", getHomeApplianceId(), state);
            serviceStateProperty.set(state);

        }
    }

    /**
     * Runs on the executor with an already parsed description, which the description object merges
     * into its own model.
     */
    private void applyHomeApplianceDescription(com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDescription.ProtoHomeApplianceDescription description) {
        this.description.applyDescription(description);
    }

    /**
     * Pulls a full snapshot from the library and republishes it. The six byte arrays are fetched
     * together under stateLock, so all of them come from one pointer value while no shutdown can
     * run. Parsing and property updates happen after the lock is released. Returns with nothing
     * changed when the service is not ready or the pointer is zero.
     */
    private void refreshDeviceData() {
        byte[] comInfo;
        byte[] networkDetails;
        byte[] wifiSettings;
        byte[] timeZonesList;
        byte[] pairedHAList;
        byte[] pairableHAList;

        synchronized (this.stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (!serviceReady || currentLP == 0) {
                return;
            }
            comInfo = this.libraryCommunicator.getCurrentCOMBasicInfo(currentLP);
            networkDetails = this.libraryCommunicator.getCurrentNetworkDetails(currentLP);
            wifiSettings = this.libraryCommunicator.getCurrentWifiSettings(currentLP);
            timeZonesList = this.libraryCommunicator.getAllTimezones(currentLP);
            pairedHAList = this.libraryCommunicator.getPairedHomeAppliances(currentLP);
            pairableHAList = this.libraryCommunicator.getPairableHomeApplianceIds(currentLP);
        }

        // Five of the six arrays are parsed before any property is set, so a failure there leaves
        // every property untouched. The timezone list is parsed further down. A failure in that
        // parse leaves COM info, network details and wifi data updated, but the timezones and the
        // paired and pairable lists keep their old values.
        try {
            com.telvivel.homeconnect.hcpservice.protobuf.COMBasicInfo.ProtoCOMBasicInfo comInfoProto = com.telvivel.homeconnect.hcpservice.protobuf.COMBasicInfo.ProtoCOMBasicInfo.parseFrom(comInfo);
            com.telvivel.homeconnect.hcpservice.protobuf.NetworkDetails.ProtoAllNetworkDetails allNeT = com.telvivel.homeconnect.hcpservice.protobuf.NetworkDetails.ProtoAllNetworkDetails.parseFrom(networkDetails);
            com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettings allWiF = com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettings.parseFrom(wifiSettings);
            Lists.ProtoLists paired = Lists.ProtoLists.parseFrom(pairedHAList);
            Lists.ProtoLists pairableHAL = Lists.ProtoLists.parseFrom(pairableHAList);

            //Update COMInfo
            COMBasicInfo comBI;
            // Protobuf enum numbers pick Java enum constants by position: a brand number of 2
            // selects ProductBrand.values()[2]. The two declarations must therefore stay in the
            // same order. A number past the end of the Java enum throws
            // ArrayIndexOutOfBoundsException, which the catch below does not handle. Optional
            // fields that are absent from the message become null rather than protobuf defaults.
            comBI = new COMBasicInfo(comInfoProto.getIdentifier(), comInfoProto.getENumber(), ProductBrand.values()[comInfoProto.getBrand().getNumber()], comInfoProto.getVib(), comInfoProto.getMac(), comInfoProto.getVersion(), comInfoProto.getSoftwareVersion(), comInfoProto.getHardwareVersion(), comInfoProto.getDeviceType(), comInfoProto.getDeviceInfo(), comInfoProto.getCustomerIndex(),
                    (comInfoProto.hasSerialNumber() ? comInfoProto.getSerialNumber() : null),
                    (comInfoProto.hasFdString() ? comInfoProto.getFdString() : null),
                    (comInfoProto.hasShipSki() ? comInfoProto.getShipSki() : null),
                    (comInfoProto.hasShipPin() ? comInfoProto.getShipPin() : null),
                    (comInfoProto.hasWifiInterfaces() ? comInfoProto.getWifiInterfaces() : null));

            comBasicInfo.set(comBI);

            //Update NetworkDetails
            List<NetworkDetails> networkDetailsList = new ArrayList<NetworkDetails>();
            for (com.telvivel.homeconnect.hcpservice.protobuf.NetworkDetails.ProtoNetworkDetail detail : allNeT.getNetworkDetailList()) {
                // An absent IPv4 or IPv6 block stays null rather than being filled with an empty
                // address, and the wifi settings loop below does the same.
                NetworkAddress ipv4 = null;
                if (detail.hasIpv4()) {
                    com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress ipv4Proto = detail.getIpv4();
                    ipv4 = new NetworkAddress(ipv4Proto.getAddress(), ipv4Proto.getPrefixSize(), ipv4Proto.getGatewayAddress(), ipv4Proto.getDnsAddress());
                }
                NetworkAddress ipv6 = null;
                if (detail.hasIpv6()) {
                    com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress ipv6Proto = detail.getIpv6();
                    ipv6 = new NetworkAddress(ipv6Proto.getAddress(), ipv6Proto.getPrefixSize(), ipv6Proto.getGatewayAddress(), ipv6Proto.getDnsAddress());
                }
                // Interface type and status are also mapped by enum position, like the brand
                // above. After this loop the network details list is replaced as a whole, and the
                // scanned wifi networks are reset to an empty list on every refresh.
                networkDetailsList.add(new NetworkDetails(detail.getInterfaceId(), NetworkInterfaceType.values()[detail.getType().getNumber()], detail.getPrimary(), NetworkInterfaceStatus.values()[detail.getStatus().getNumber()], detail.getConfigured(), detail.getEuiAddress(), ipv4, ipv6));
            }
            description.networkDetails.set(networkDetailsList);

            //Update wifi settings
            List<WifiSettings> wifiSettingsList = new ArrayList<WifiSettings>();
            for (com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting protoWifiSetting : allWiF.getWifiSettingList()) {
                NetworkAddress ipv4 = null;
                if (protoWifiSetting.hasIpv4()) {
                    com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress ipv4Proto = protoWifiSetting.getIpv4();
                    ipv4 = new NetworkAddress(ipv4Proto.getAddress(), ipv4Proto.getPrefixSize(), ipv4Proto.getGatewayAddress(), ipv4Proto.getDnsAddress());
                }
                NetworkAddress ipv6 = null;
                if (protoWifiSetting.hasIpv6()) {
                    com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress ipv6Proto = protoWifiSetting.getIpv6();
                    ipv6 = new NetworkAddress(ipv6Proto.getAddress(), ipv6Proto.getPrefixSize(), ipv6Proto.getGatewayAddress(), ipv6Proto.getDnsAddress());
                }
                wifiSettingsList.add(new WifiSettings(protoWifiSetting.getInterfaceID(), protoWifiSetting.getSsid(), ipv4, ipv6));
            }
            description.wifiSettings.set(wifiSettingsList);

            //Cleared wifi networks
            description.wifiNetworks.set(new ArrayList<>());

            //get the Timezones
            Lists.ProtoLists allTzs;
            // When the library returns no timezone array, the empty protobuf string list is
            // published, so observers get an empty list instead of null.
            List<String> availableTimeZones = LazyStringArrayList.EMPTY;
            if (timeZonesList != null) {
                allTzs = Lists.ProtoLists.parseFrom(timeZonesList);
                availableTimeZones = allTzs.getStringListList();
            }
            description.availableTimeZones.set(availableTimeZones);

            //Update paired HAs
            List<PairedHomeAppliance> pairedHomeAppliances = new ArrayList<PairedHomeAppliance>();
            for (com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance pairedHomeAppliance : paired.getPairedHAListList()) {
                // The group is chosen by enum position like the other enums. Connection and
                // protection flags are copied from the message as they are.
                pairedHomeAppliances.add(new PairedHomeApplianceImpl(pairedHomeAppliance.getInternalID(), pairedHomeAppliance.getIdentifier(), pairedHomeAppliance.getName(), HomeApplianceGroup.values()[pairedHomeAppliance.getHaGroup().getNumber()], pairedHomeAppliance.getIsConnected(), pairedHomeAppliance.getIsProtected()));
            }
            description.pairedHomeAppliances.set(pairedHomeAppliances);

            //Update pairable HAs
            if (pairableHAL.getStringListCount() > 0) {
                // A non-empty pairable list is published as the protobuf list itself; an empty one
                // becomes a new ArrayList.
                description.pairableHomeApplianceIdentifiers.set(pairableHAL.getStringListList());
            } else {
                description.pairableHomeApplianceIdentifiers.set(new ArrayList<>());
            }
        } catch (InvalidProtocolBufferException exc) {
            // Parse errors are only logged. The caller gets no signal, and properties keep
            // whatever was set before the failing parse.
            logger.error("Failed to parse a proto datum: ", exc);
        }
    }

    /**
     * Builds a ProtoPropertyValueMap by looking up each key's value type through getValueType and
     * converting the value with the matching converter. An entry is skipped without notice when
     * its value is null, its type has no converter, or the conversion returns null. A null map
     * encodes as an empty map, never as null. For example, {A=1, B=null} encodes only A, provided
     * a converter exists for A's type.
     */
    private byte[] encodePropertyMap(Map<String, Object> properties) {
        ConverterFactory converterFactory = ConverterFactory.getInstance();
        List<PropertyValueMap.ProtoPair> pairs = new ArrayList<>();
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                Object value = entry.getValue();
                // getValueType takes stateLock once per entry. Callers that already hold the lock,
                // such as changeProperties, re-enter the same monitor.
                Converter converter = converterFactory.getConverterForType(getValueType(entry.getKey()));
                if (value != null && converter != null) {
                    Value.ProtoValue protoValue = converter.convertBack(value);
                    if (protoValue != null) {
                        PropertyValueMap.ProtoPair pair = PropertyValueMap.ProtoPair.newBuilder().setKey(entry.getKey()).setValue(protoValue).build();
                        pairs.add(pair);
                    }
                }
            }
        }
        PropertyValueMap.ProtoPropertyValueMap map = PropertyValueMap.ProtoPropertyValueMap.newBuilder().addAllPair(pairs).build();
        return map.toByteArray();
    }

    /**
     * Encodes a single interface's settings for changeNetworkInformation. The SSID and the
     * getHostName value are copied only when they are not null. A present address block is copied
     * field by field with no empty-string fallback, so every field of it, including the DNS
     * address, must be non-null.
     */
    private byte[] encodeWifiSettings(WifiSettings settings) {
        com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting.Builder protoSettings = com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting.newBuilder().setInterfaceID(settings.getInterfaceId());
        if (settings.getSsid() != null) {
            protoSettings.setSsid(settings.getSsid());
        }
        if (settings.getHostName() != null) {
            protoSettings.setPassword(settings.getHostName());
        }
        if (settings.getIpv4() != null) {
            NetworkAddress settingsIpv4 = settings.getIpv4();
            com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress ipv4 =
                    com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress.newBuilder()
                            .setAddress(settingsIpv4.getAddress())
                            .setPrefixSize(settingsIpv4.getPrefixSize())
                            .setDnsAddress(settingsIpv4.getDnsAddress())
                            .setGatewayAddress(settingsIpv4.getGatewayAddress())
                            .build();
            protoSettings.setIpv4(ipv4);

        }
        if (settings.getIpv6() != null) {
            NetworkAddress settingsIpv6 = settings.getIpv6();
            com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress ipv6 =
                    com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress.newBuilder()
                            .setAddress(settingsIpv6.getAddress())
                            .setPrefixSize(settingsIpv6.getPrefixSize())
                            .setDnsAddress(settingsIpv6.getDnsAddress())
                            .setGatewayAddress(settingsIpv6.getGatewayAddress())
                            .build();
            protoSettings.setIpv6(ipv6);
        }
        com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting proto = protoSettings.build();

        return proto.toByteArray();
    }

    /**
     * Uses the same encoding as encodePropertyMap, for the options passed to selectProgram and
     * startProgram. A null or empty options map encodes an empty map, so the program is sent
     * without options.
     */
    private byte[] encodeProgramOptions(Map<String, Object> properties) {
        ConverterFactory converterFactory = ConverterFactory.getInstance();
        List<PropertyValueMap.ProtoPair> pairs = new ArrayList<>();
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                Object value = entry.getValue();
                Converter converter = converterFactory.getConverterForType(getValueType(entry.getKey()));
                if (value != null && converter != null) {
                    Value.ProtoValue protoValue = converter.convertBack(value);
                    if (protoValue != null) {
                        PropertyValueMap.ProtoPair pair = PropertyValueMap.ProtoPair.newBuilder().setKey(entry.getKey()).setValue(protoValue).build();
                        pairs.add(pair);
                    }
                }
            }
        }
        PropertyValueMap.ProtoPropertyValueMap map = PropertyValueMap.ProtoPropertyValueMap.newBuilder().addAllPair(pairs).build();
        return map.toByteArray();
    }

    /**
     * Sets to null every value that refreshDeviceData loads, wifiNetworks included. programsCache
     * and the rest of the description are left unchanged.
     */
    private void clearCachedData() {
        comBasicInfo.set(null);
        description.pairableHomeApplianceIdentifiers.set(null);
        description.pairedHomeAppliances.set(null);
        description.networkDetails.set(null);
        description.wifiSettings.set(null);
        description.wifiNetworks.set(null);
        description.availableTimeZones.set(null);
    }

    private BluetoothClient bluetoothClient;

    /**
     * Fetches the shared client on the first call and returns the stored one afterwards.
     */
    private BluetoothClient getBluetoothClient() {
        if (bluetoothClient == null) {
            bluetoothClient = BluetoothClient.Companion.getInstance();
        }
        return bluetoothClient;
    }

    /**
     * Reads the identifier under stateLock and returns the literal LIFECYCLE_ERROR when the
     * configuration or its appliance context is null. Log lines can therefore be built at any
     * point in the lifecycle.
     */
    private String getHomeApplianceId() {
        synchronized (stateLock) {
            return (this.configuration != null && this.configuration.getHomeApplianceContext() != null) ? this.configuration.getHomeApplianceContext().getHaIdentifier() : "LIFECYCLE_ERROR";
        }
    }

    /**
     * Sets the property only when the value differs from the current one; updateConnectionType
     * below follows the same rule.
     */
    private void updateActiveConnectionType(ConnectionType connectionType) {
        if (activeConnectionTypeProperty.get() != connectionType) {
            activeConnectionTypeProperty.set(connectionType);
        }
    }

    /**
     * Logs and sets the flag only on an actual change, so repeated callbacks with the same flag
     * stay silent.
     */
    private void updateConnectedToHca(boolean connectedToHCA) {
        if (connectedToHcaProperty.get() != connectedToHCA) {
            logger.trace("ConnectedToHCA flag for HomeAppliance %s changed to %s", getHomeApplianceId(), connectedToHCA);
            connectedToHcaProperty.set(connectedToHCA);
        }
    }

    /**
     * The integer is a position in ConnectionError. Unlike the other updaters there is no equality
     * check, so every callback sets the property again, even with the same error.
     */
    private void updateConnectionError(int connectionError) {
        logger.trace("Changing connection error for HomeAppliance: %s to %s", getHomeApplianceId(), ConnectionError.values()[connectionError]);
        connectionErrorProperty.set(ConnectionError.values()[connectionError]);
    }

    /**
     * Runs on the executor. A change to CONNECTED while the service state is INITIALIZED triggers
     * a full refresh. Every other change, including CONNECTED in any other service state, drops
     * the cached data. refreshDeviceData itself does nothing unless serviceReady is already true.
     */
    private void updateConnectionState(ConnectionState connectionState) {
        if (connectionStateProperty.get() != connectionState) {
            logger.trace("Changing connection state for HomeAppliance %s to %s", getHomeApplianceId(), connectionState);
            connectionStateProperty.set(connectionState);

            // we want to refresh data model on every connection
            if (connectionState == ConnectionState.CONNECTED && serviceStateProperty.get() == ServiceState.INITIALIZED) {
                refreshDeviceData();
            } else {
                // on disconnect or when device is in data model states, we want to delete possible
                // data model elements from previous connections
                clearCachedData();
            }
        }
    }

    private void updateConnectionType(ConnectionType connectionType) {
        if (connectionTypeProperty.get() != connectionType) {
            connectionTypeProperty.set(connectionType);
        }
    }

    /**
     * Runs on the executor with changes already parsed by entitiesChanged.
     */
    private void applyEntityChanges(com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges changes) {
        this.description.applyEntityChanges(changes);
    }

    /**
     * Sets the property on every call without comparing it to the current value.
     */
    private void updateErrorState(ErrorState errorState) {
        logger.trace("Changing error state for HomeAppliance: %s to %s", getHomeApplianceId(), errorState);
        errorStateProperty.set(errorState);
    }

    @Override
    public ObservableValue<ConnectionType> activeConnectionType() {
        return activeConnectionTypeProperty;
    }

    /**
     * The integer is converted by enum position on the calling thread, so an out-of-range value
     * throws to the caller before any task is queued. The property update runs later on the
     * executor.
     */
    @Override
    public void activeConnectionTypeChanged(int connectionType) {
        ConnectionType value = ConnectionType.values()[connectionType];
        executor.execute(runnableWrapper.call(() -> updateActiveConnectionType(value)));
    }

    /**
     * Adds under sapLock. A listener equal to one already present is not added again.
     */
    @Override
    public void addDeviceManagementListener(HomeApplianceDeviceManagementListener listener) {
        synchronized (sapLock) {
            if (!deviceManagementListeners.contains(listener)) {
                deviceManagementListeners.add(listener);
            }
        }
    }

    /**
     * Adds under errorListenerLock, skipping a listener that is already registered.
     */
    @Override
    public void addErrorListener(HomeApplianceErrorListener listener) {
        synchronized (errorListenerLock) {
            if (!errorListeners.contains(listener)) {
                errorListeners.add(listener);
            }
        }
    }

    /**
     * Adds under pairingLock, skipping a listener that is already registered.
     */
    @Override
    public void addPairingListener(HomeAppliancePairingListener listener) {
        synchronized (pairingLock) {
            if (!pairingListeners.contains(listener)) {
                pairingListeners.add(listener);
            }
        }
    }

    /**
     * Adds under sapLock, skipping a listener that is already registered.
     */
    @Override
    public void addSAPListener(HomeApplianceSAPListener listener) {
        synchronized (sapLock) {
            if (!sapListeners.contains(listener)) {
                sapListeners.add(listener);
            }
        }
    }

    /**
     * Copies the listeners under deviceManagementLock and calls them from a single executor task.
     * Listener code therefore runs without the lock held, in registration order. No task is queued
     * when the copy is empty.
     */
    @Override
    public void assistedPairingCompleted() {
        List<HomeApplianceDeviceManagementListener> notificationList;
        synchronized (deviceManagementLock) {
            notificationList = new ArrayList<>(deviceManagementListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                for (HomeApplianceDeviceManagementListener listener : notificationList) {
                    listener.assistedPairingCompleted();
                }
            }));
        }
    }

    /**
     * Besides pairingLock, this method also holds this object's monitor while copying and
     * queueing. The integer becomes a BTSecurityCompletedResult inside the task, so an
     * out-of-range value throws on the executor thread rather than the caller's.
     */
    @Override
    public synchronized void btSecuritySetupCompleted(int btSecurityCompleted) {
        List<HomeAppliancePairingListener> notificationList;
        synchronized (pairingLock) {
            notificationList = new ArrayList<>(pairingListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                BTSecurityCompletedResult status = BTSecurityCompletedResult.values()[btSecurityCompleted];
                for (HomeAppliancePairingListener listener : notificationList) {
                    listener.btSecuritySetupCompleted(status);
                }
            }));
        }
    }

    /**
     * Sends the enum's getValue code, not its position. When the service is not ready the request
     * is dropped without telling the caller.
     */
    @Override
    public void changeConnectionType(ConnectionType connectionType) {
        logger.trace("Changing ConnectionType for HomeAppliance %s to %s", getHomeApplianceId(), connectionType);
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.changeConnectionType(currentLP, connectionType.getValue());
            }
        }
    }

    /**
     * Sends only the URI's host and port. java.net.URI returns -1 from getPort when the URI has no
     * port, and that -1 is passed on as it is. A null uri fails on getHost only once the ready
     * check has passed.
     */
    @Override
    public void changeLocalAddress(URI uri) {
        logger.trace("Changing local address for HomeAppliance %s to %s", getHomeApplianceId(), uri);
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.changeLocalIp(currentLP, uri.getHost(), uri.getPort());
            }
        }
    }

    /**
     * Encodes the map inside stateLock, so the ready check, the type lookups and the library call
     * all see one pointer value. A null uri is sent as an empty string. properties must not be
     * null, because the log line reads its size first.
     */
    @Override
    public boolean changeProperties(Map<String, Object> properties, String uri, int assignedIndex) {
        logger.trace("Changing %d properties on HomeAppliance %s", properties.size(), getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                byte[] mappedProperties = encodePropertyMap(properties);
                if (uri == null) {
                    uri = "";
                }
                return this.libraryCommunicator.changeProperties(currentLP, mappedProperties, uri, assignedIndex);
            }
            return false;
        }
    }

    /**
     * Resolves the converter before taking the lock. When the service is not ready, getValueType
     * answers ValueType.NONE, so whatever converter the factory returns for NONE is used. A
     * missing converter, a null conversion result or an unready service returns false. A null
     * enumeration key is sent as an empty string.
     */
    @Override
    public boolean changeProperty(String propertyKey, Object value, String propertyValueEnumerationKey, int assignedIndex) {
        logger.trace("Changing property %s on HomeAppliance %s", propertyKey, getHomeApplianceId());
        Converter converter = ConverterFactory.getInstance().getConverterForType(getValueType(propertyKey));
        if (converter == null) {
            return false;
        }
        Value.ProtoValue protoValue = converter.convertBack(value);
        if (protoValue != null) {
            byte[] encoded = protoValue.toByteArray();
            synchronized (stateLock) {
                long currentLP = this.libraryCommunicator.getLibraryPointer();
                if (serviceReady && currentLP != 0) {
                    if (propertyValueEnumerationKey == null) {
                        propertyValueEnumerationKey = "";
                    }
                    return this.libraryCommunicator.changeProperty(currentLP, propertyKey, encoded, propertyValueEnumerationKey, assignedIndex);
                }
            }
        }
        return false;
    }

    @Override
    public ObservableValue<COMBasicInfo> comInfo() {
        return comBasicInfo;
    }

    /**
     * Logs the error, then forwards featureKey and message unchanged to a copy of the error
     * listeners on one executor task.
     */
    @Override
    public void communicationError(String featureKey, String message) {
        String msg = String.format("CommunicationError received: %s for key %s at HomeAppliance: %s", featureKey, message, getHomeApplianceId());
        logger.trace(msg);
        List<HomeApplianceErrorListener> notificationList;
        synchronized (errorListenerLock) {
            notificationList = new ArrayList<>(errorListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                for (HomeApplianceErrorListener listener : notificationList) {
                    listener.communicationError(featureKey, message);
                }
            }));
        }
    }

    /**
     * Requests a connection only when the service is ready. No result is returned either way.
     */
    @Override
    public void connect() {
        logger.trace("Trigger connect for HomeAppliance %s", getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.connect(currentLP);
            }
        }
    }

    @Override
    public ObservableValue<Boolean> connectedToHCA() {
        return connectedToHcaProperty;
    }

    /**
     * Queues the flag update; updateConnectedToHca ignores a value equal to the current one.
     */
    @Override
    public void connectedToHCAChanged(boolean hcaState) {
        executor.execute(runnableWrapper.call(() -> updateConnectedToHca(hcaState)));
    }

    @Override
    public ObservableValue<ConnectionError> connectionError() {
        return connectionErrorProperty;
    }

    /**
     * Passes the raw integer to the executor. It is turned into a ConnectionError by position only
     * there, so a bad value throws on the executor thread.
     */
    @Override
    public void connectionErrorChanged(int connectionError) {
        executor.execute(runnableWrapper.call(() -> updateConnectionError(connectionError)));
    }

    /**
     * Both integers are converted by ConnectionType position before the listener copy, so a bad
     * value throws on the calling thread even when no listener is registered. For example,
     * connectionType 0 gives ConnectionType.values()[0]. version is passed through unchanged.
     */
    @Override
    public void connectionEstablished(int connectionType, int activeConnectionType, String version) {
        ConnectionType ct = ConnectionType.values()[connectionType];
        ConnectionType act = ConnectionType.values()[activeConnectionType];
        List<HomeApplianceDeviceManagementListener> notificationList;
        synchronized (deviceManagementLock) {
            notificationList = new ArrayList<>(deviceManagementListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                for (HomeApplianceDeviceManagementListener listener : notificationList) {
                    listener.connectionEstablished(ct, act, version);
                }
            }));
        }
    }

    @Override
    public ObservableValue<ConnectionState> connectionState() {
        return connectionStateProperty;
    }

    /**
     * Converted by position on the calling thread, then applied on the executor, where a change to
     * CONNECTED can trigger refreshDeviceData.
     */
    @Override
    public void connectionStateChanged(int connectionState) {
        ConnectionState value = ConnectionState.values()[connectionState];
        executor.execute(runnableWrapper.call(() -> updateConnectionState(value)));
    }

    @Override
    public ObservableValue<ConnectionType> connectionType() {
        return connectionTypeProperty;
    }

    /**
     * Same conversion as connectionStateChanged; the update does not refresh or clear data.
     */
    @Override
    public void connectionTypeChanged(int connectionType) {
        ConnectionType value = ConnectionType.values()[connectionType];
        executor.execute(runnableWrapper.call(() -> updateConnectionType(value)));
    }

    /**
     * Uses the same copy-then-queue fan-out as assistedPairingCompleted, under
     * deviceManagementLock.
     */
    @Override
    public void deleteRegistration() {
        List<HomeApplianceDeviceManagementListener> notificationList;
        synchronized (deviceManagementLock) {
            notificationList = new ArrayList<>(deviceManagementListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                for (HomeApplianceDeviceManagementListener listener : notificationList) {
                    listener.deleteRegistration();
                }
            }));
        }
    }

    /**
     * Uses the same copy-then-queue fan-out as assistedPairingCompleted, under
     * deviceManagementLock.
     */
    @Override
    public void deregisterCompleted() {
        List<HomeApplianceDeviceManagementListener> notificationList;
        synchronized (deviceManagementLock) {
            notificationList = new ArrayList<>(deviceManagementListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                for (HomeApplianceDeviceManagementListener listener : notificationList) {
                    listener.deregisterCompleted();
                }
            }));
        }
    }

    /**
     * Returns the library's answer for deregistering the given paired appliance, or false when the
     * service is not ready.
     */
    @Override
    public boolean deregisterPairedHomeAppliance(String identifier) {
        logger.trace("Triggering a de-registration of Home Appliance %s with Home Appliance %s", getHomeApplianceId(), identifier);
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.deregister(currentLP, identifier);
            }
        }
        return false;
    }

    /**
     * Requests a disconnect only when the service is ready. Connection state is changed here only
     * through later callbacks.
     */
    @Override
    public void disconnect() {
        logger.trace("Trigger disconnect for HomeAppliance %s", getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.disconnect(currentLP);
            }
        }
    }

    /**
     * Parses on the calling thread, so malformed bytes are logged here and never reach the
     * executor. Only a successfully parsed message is applied to the description in a queued task.
     */
    @Override
    public void entitiesChanged(byte[] protoEntityChanges) {
        try {
            com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges protoEntityChanges1 = com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.parseFrom(protoEntityChanges);
            executor.execute(runnableWrapper.call(() -> applyEntityChanges(protoEntityChanges1)));
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoEntityChanges %s, error:", protoEntityChanges.toString()), exc);
        }
    }

    @Override
    public ObservableValue<ErrorState> errorState() {
        return errorStateProperty;
    }

    /**
     * Converted by ErrorState position on the calling thread; the property is set on the executor.
     */
    @Override
    public void errorStateChanged(int errorState) {
        ErrorState value = ErrorState.values()[errorState];
        executor.execute(runnableWrapper.call(() -> updateErrorState(value)));
    }

    /**
     * Looks up the converter from the command key's value type and converts value, and only then
     * takes stateLock. A missing converter, a null conversion or an unready service returns false.
     * A null uri is sent as an empty string.
     */
    @Override
    public boolean executeCommand(String commandKey, Object value, String uri) {
        logger.trace("Executing command %s on HomeAppliance %s", commandKey, getHomeApplianceId());
        ValueType vt = getValueType(commandKey);
        Converter converter = ConverterFactory.getInstance().getConverterForType(vt);
        if (converter == null) {
            return false;
        }
        byte[] encoded;
        Value.ProtoValue protoValue = converter.convertBack(value);
        if (protoValue == null) {
            return false;
        }
        encoded = protoValue.toByteArray();
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                if (uri == null) {
                    uri = "";
                }
                return this.libraryCommunicator.executeCommand(currentLP, commandKey, encoded, uri);
            }
        }
        return false;
    }

    @Override
    public HomeApplianceConfiguration getHomeApplianceConfiguration() {
        return this.configuration;
    }

    /**
     * Answers from programsCache first, without taking any lock. On a miss it fetches the program
     * ids, resolves each one through the description and keeps only the ids the description knows,
     * then caches that list and returns it. For example, ids [A, B] with only A described caches
     * [A]. When the service is not ready, or on a parse error, a new empty list is returned and
     * nothing is cached, so a later call asks the library again.
     */
    @Override
    public List<ProgramDescription> getPrograms(String uri) {
        if (programsCache.containsKey(uri)) {
            return programsCache.get(uri);
        }
        byte[] programsList;
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (!serviceReady || currentLP == 0) {
                return new ArrayList<>();
            }
            // A null uri is cached under null but sent to the library as an empty string.
            programsList = this.libraryCommunicator.getPrograms(currentLP, uri != null ? uri : "");
        }
        try {
            Lists.ProtoLists protoList = Lists.ProtoLists.parseFrom(programsList);
            List<String> ids = protoList.getStringListList();
            List<ProgramDescription> programs = new ArrayList<>();
            for (String id : ids) {
                ProgramDescriptionImpl pdi = description.getProgramDescription(id);
                if (pdi != null) {
                    programs.add(pdi);
                }
            }
            programsCache.put(uri, programs);
            // Returns the cached list itself, so this caller and every later cache hit share one
            // instance.
            return programsCache.get(uri);
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse the list of programs for %s, error:", uri), exc);
        }
        return new ArrayList<>();
    }

    /**
     * Maps the library's integer through ValueType.getValueType. When the service is not ready it
     * answers NONE, and the callers pass that on to ConverterFactory as it is.
     */
    @Override
    public ValueType getValueType(String propertyKey) {
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                int intValueType = this.libraryCommunicator.getValueType(currentLP, propertyKey);
                return ValueType.getValueType(intValueType);
            }
        }
        return ValueType.NONE;
    }

    /**
     * Returns whether the library accepted the scan request. The networks themselves are not
     * returned by this call.
     */
    @Override
    public boolean getWifiNetworks() {
        logger.trace("Requesting a list of the wifi networks for HomeAppliance %s", getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.getWifiNetworks(currentLP);
            }
        }
        return false;
    }

    /**
     * Asks the library whether the URI has programs. This does not use programsCache, and it
     * answers false when the service is not ready.
     */
    @Override
    public boolean hasPrograms(String uri) {
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.hasPrograms(currentLP, uri);
            }
        }
        return false;
    }

    /**
     * Answers from the description alone, checking properties, commands, events and programs in
     * that order and stopping at the first match. It takes no lock and does not need the service
     * to be ready.
     */
    @Override
    public boolean hasProperty(String propertyKey) {
        return this.description.hasProperty(propertyKey) ||
                this.description.hasCommandDescription(propertyKey) ||
                this.description.hasEvent(propertyKey) ||
                this.description.hasProgramDescription(propertyKey);
    }

    /**
     * The integer becomes an HCAHubConnectionResult inside the queued task, after the pairing
     * listeners have been copied.
     */
    @Override
    public void hubCycleCompleted(int result) {
        List<HomeAppliancePairingListener> notificationList;
        synchronized (pairingLock) {
            notificationList = new ArrayList<>(pairingListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                HCAHubConnectionResult status = HCAHubConnectionResult.values()[result];
                for (HomeAppliancePairingListener listener : notificationList) {
                    listener.hubCycleCompleted(status);
                }
            }));
        }
    }

    /**
     * Forwards the library's answer, or false when the service is not ready.
     */
    @Override
    public boolean isExtendedNetworkSettingSupported() {
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.isExtendedNetworkSettingSupported(currentLP);
            }
        }
        return false;
    }

    @Override
    public void localIPChanged(String newAddress) {
        URI uri = null;
        try {
            uri = new URI("hcp://" + newAddress);
        } catch (URISyntaxException exc) {
            logger.error(String.format("Attempted but failed to parse string for new local address %s, error:", newAddress), exc);
        }
        // uri is reassigned inside the try, so the lambda needs a final copy of it.
        final URI uri_f = uri;
        // a null address is applied as well when parsing failed
        this.executor.execute(runnableWrapper.call(() -> applyLocalAddress(uri_f)));
    }

    /**
     * Parses on the calling thread and queues only a well-formed message, like entitiesChanged.
     */
    @Override
    public void networkInformationChanged(byte[] protoNetworkInformationChanges) {
        try {
            NetworkInformationContext.ProtoNetworkInformationChanges networkInformationChanges = NetworkInformationContext.ProtoNetworkInformationChanges.parseFrom(protoNetworkInformationChanges);
            executor.execute(runnableWrapper.call(() -> applyNetworkInformationChanges(networkInformationChanges)));
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoNetworkInformationChanges %s, error:", protoNetworkInformationChanges.toString()), exc);
        }
    }

    /**
     * Parses on the calling thread and queues only a well-formed group list.
     */
    @Override
    public void pairableGroupsChanged(byte[] protoPairableGroupsList) {
        try {
            Lists.ProtoLists protoList = Lists.ProtoLists.parseFrom(protoPairableGroupsList);
            executor.execute(runnableWrapper.call(() -> applyPairableGroups(protoList)));
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoPairableGroupsList %s, error:", protoPairableGroupsList.toString()), exc);
        }
    }

    /**
     * Only the string list is extracted here; the executor task replaces the identifiers with it.
     */
    @Override
    public void pairableIdentifiersChanged(byte[] protoPairableHAIList) {
        try {
            List<String> identifiers = Lists.ProtoLists.parseFrom(protoPairableHAIList).getStringListList();
            executor.execute(runnableWrapper.call(() -> applyPairableIdentifiers(identifiers)));
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoStringList %s, error:", protoPairableHAIList.toString()), exc);
        }
    }

    /**
     * Forwards both identifiers unchanged to pairedHomeAppliance on each copied pairing listener.
     */
    @Override
    public void paired(String deviceId, String haid) {
        List<HomeAppliancePairingListener> notificationList;
        synchronized (pairingLock) {
            notificationList = new ArrayList<>(pairingListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                for (HomeAppliancePairingListener listener : notificationList) {
                    listener.pairedHomeAppliance(deviceId, haid);
                }
            }));
        }
    }

    /**
     * Extracts the paired appliance entries on the calling thread; the description builds its
     * objects from them on the executor.
     */
    @Override
    public void pairedHAsChanged(byte[] protoPairedHAList) {
        try {
            List<com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance> pairedHomeAppliances = Lists.ProtoLists.parseFrom(protoPairedHAList).getPairedHAListList();
            executor.execute(runnableWrapper.call(() -> applyPairedHomeAppliances(pairedHomeAppliances)));
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoPairedHAList %s, error:", protoPairedHAList.toString()), exc);
        }
    }

    /**
     * Holds this object's monitor as well as pairingLock while copying and queueing. The result is
     * mapped to PairingCompletedResult by position inside the task.
     */
    @Override
    public synchronized void pairingCompleted(int result) {
        List<HomeAppliancePairingListener> notificationList;
        synchronized (pairingLock) {
            notificationList = new ArrayList<>(pairingListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                PairingCompletedResult status = PairingCompletedResult.values()[result];
                for (HomeAppliancePairingListener listener : notificationList) {
                    listener.pairingCompleted(status);
                }
            }));
        }
    }

    /**
     * Lets the library parse json for the key, then decodes the returned ProtoValue with the
     * converter for the key's value type. The library call runs under stateLock and the decode
     * outside it; getValueType takes the lock again. A null result from the library or a missing
     * converter gives null with a warning; a parse error gives null with an error log.
     */
    @Override
    public Object parsedValueFromJSONForKey(String json, String propertyKey) {
        byte[] encoded;
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (!serviceReady || currentLP == 0) {
                return null;
            }
            encoded = this.libraryCommunicator.parsedValueFromJSONForKey(currentLP, json, propertyKey);
        }
        try {
            Value.ProtoValue value = encoded != null ? Value.ProtoValue.parseFrom(encoded) : null;
            Converter converter = ConverterFactory.getInstance().getConverterForType(getValueType(propertyKey));
            if (value != null && converter != null) {
                return converter.convert(value);
            }
            logger.warn("Failed to extract a value from a JSON string %s for feature %s", json, propertyKey);

        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoValue that has been parsed from JSON string %s for feature %s, error:", json, propertyKey), exc);
        }
        return null;
    }

    /**
     * Passes the notice to the library only when the service is ready.
     */
    @Override
    public void registrationPerformed() {
        logger.trace("Triggering registration performed for HomeAppliance: %s", getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.registrationPerformed(currentLP);
            }
        }
    }

    /**
     * Removes under sapLock, the same lock that addDeviceManagementListener uses. Removing an
     * absent listener changes nothing.
     */
    @Override
    public void removeDeviceManagementListener(HomeApplianceDeviceManagementListener listener) {
        synchronized (sapLock) {
            deviceManagementListeners.remove(listener);
        }
    }

    /**
     * Removes under errorListenerLock; removing an absent listener changes nothing.
     */
    @Override
    public void removeErrorListener(HomeApplianceErrorListener listener) {
        synchronized (errorListenerLock) {
            errorListeners.remove(listener);
        }
    }

    /**
     * Removes under pairingLock; removing an absent listener changes nothing.
     */
    @Override
    public void removePairingListener(HomeAppliancePairingListener listener) {
        synchronized (pairingLock) {
            pairingListeners.remove(listener);
        }
    }

    /**
     * Removes under sapLock; removing an absent listener changes nothing.
     */
    @Override
    public void removeSAPListener(HomeApplianceSAPListener listener) {
        synchronized (sapLock) {
            sapListeners.remove(listener);
        }
    }

    /**
     * Encodes the options before taking stateLock, and each option's type lookup takes the lock
     * briefly. Returns the library's answer, or false when the service is not ready.
     */
    @Override
    public boolean selectProgram(String uri, Map<String, Object> options, int assignedIndex) {
        String msg = String.format("Selecting program %s with %d options on HomeAppliance %s", uri, options != null ? options.size() : 0, getHomeApplianceId());
        logger.trace(msg);

        byte[] encoded = encodeProgramOptions(options);
        if (encoded != null) {
            synchronized (stateLock) {
                long currentLP = this.libraryCommunicator.getLibraryPointer();
                if (serviceReady && currentLP != 0) {
                    return this.libraryCommunicator.selectProgram(currentLP, uri, encoded, assignedIndex);
                }
            }
        }
        return false;
    }

    @Override
    public ObservableValue<ServiceState> serviceState() {
        return serviceStateProperty;
    }

    /**
     * Copies sapListeners under sapLock. The result is mapped to WiFiRegistrationResult by
     * position inside the queued task.
     */
    @Override
    public void setWifiCompleted(int result) {
        List<HomeApplianceSAPListener> notificationList;
        synchronized (sapLock) {
            notificationList = new ArrayList<>(sapListeners);
        }
        if (!notificationList.isEmpty()) {
            executor.execute(runnableWrapper.call(() -> {
                WiFiRegistrationResult status = WiFiRegistrationResult.values()[result];
                for (HomeApplianceSAPListener listener : notificationList) {
                    listener.setWifiCompleted(status);
                }
            }));
        }
    }

    /**
     * Like encodeWifiSettings, ssid and hostName are only set when not null, and of the address
     * fields only the DNS address falls back to an empty string. Any other null field makes the
     * proto builder throw.
     */
    @Override
    public boolean setWifiSettings(List<WifiSettings> settings) {
        // settings must not be null, because its size is logged first. The whole list is encoded
        // into one ProtoAllWifiSettings before the ready check, so an encoding failure surfaces
        // even when the service is not ready.
        logger.trace("Setting %d Wifi settings for HomeAppliance %s", settings.size(), getHomeApplianceId());
        com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettings.Builder all = com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoAllWifiSettings.newBuilder();
        for (WifiSettings s : settings) {
            com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting.Builder ps = com.telvivel.homeconnect.hcpservice.protobuf.WifiSettings.ProtoWifiSetting.newBuilder()
                    .setInterfaceID(s.getInterfaceId());
            if (s.getSsid() != null) {
                ps.setSsid(s.getSsid());
            }
            if (s.getHostName() != null) {
                ps.setPassword(s.getHostName());
            }

            NetworkAddress ipv4 = s.getIpv4();
            if (ipv4 != null) {
                com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress.Builder ipv4Builder = com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress.newBuilder()
                        .setAddress(ipv4.getAddress())
                        .setGatewayAddress(ipv4.getGatewayAddress())
                        .setPrefixSize(ipv4.getPrefixSize());
                if (ipv4.getDnsAddress() != null) {
                    ipv4Builder.setDnsAddress(ipv4.getDnsAddress());
                } else {
                    ipv4Builder.setDnsAddress("");
                }
                ps.setIpv4(ipv4Builder.build());
            }
            NetworkAddress ipv6 = s.getIpv6();
            if (ipv6 != null) {
                com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress.Builder ipv6Builder = com.telvivel.homeconnect.hcpservice.protobuf.NetworkAddress.ProtoNetworkAddress.newBuilder()
                        .setAddress(ipv6.getAddress())
                        .setGatewayAddress(ipv6.getGatewayAddress())
                        .setPrefixSize(ipv6.getPrefixSize());
                if (ipv6.getDnsAddress() != null) {
                    ipv6Builder.setDnsAddress(ipv6.getDnsAddress());
                } else {
                    ipv6Builder.setDnsAddress("");
                }
                ps.setIpv6(ipv6Builder.build());
            }

            all.addWifiSetting(ps.build());
        }
        byte[] encoded = all.build().toByteArray();
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.setWifiSettings(currentLP, encoded);
            }
        }
        return false;
    }

    /**
     * If the service is ready, clears serviceReady and shuts the communicator down at once under
     * stateLock, so no guarded call can run in between. Otherwise the shutdown waits: the service
     * state stream is cut off by the first state other than NOT_INITIALIZED, INITIALIZING or
     * DATA_MODEL_AVAILABLE, and that completion runs applyStateUpdateReceived. For example, with
     * the service at INITIALIZING, a later INITIALIZED ends the stream and performs the shutdown.
     * The state used for logging is read before the lock.
     */
    @Override
    public void shutdown() {
        ServiceState state = serviceStateProperty.get();
        boolean shutdownDelayed = false;
        synchronized (stateLock) {
            if (serviceReady) {
                serviceReady = false;
                logger.trace("Service State for HomeAppliance %s is %s, going do disconnect and shutdown.", getHomeApplianceId(), state);
                this.libraryCommunicator.shutdown();
            } else {
                shutdownDelayed = true;
            }
        }
        // A service that becomes ready through DATA_MODEL_AVAILABLE during the wait does not end
        // it, because that state is still accepted by the filter.
        if (shutdownDelayed) {
            logger.info("Service State for HomeAppliance %s is %s, will delay shutdown until state is INITIALIZED", getHomeApplianceId(), this.serviceStateProperty.get());
            // shut down once the observed stream completes
            stateSubscription = this.serviceStateProperty.observe().takeWhile(x -> x == ServiceState.NOT_INITIALIZED || x == ServiceState.INITIALIZING || x == ServiceState.DATA_MODEL_AVAILABLE);
            // Values and errors of the stream are ignored. Only completion triggers
            // applyStateUpdateReceived, which performs the deferred library shutdown.
            stateSubscription.subscribe(
                    c -> {
                    },
                    ex -> {

                    },
                    this::applyStateUpdateReceived);
        }
    }

    /**
     * Starts pairing in the library only when the service is ready; the outcome is not returned
     * here.
     */
    @Override
    public void startPairing() {
        logger.trace("Starting pairing for HomeAppliance: %s", getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.startPairing(currentLP);
            }
        }
    }

    /**
     * Returns the library's answer for assisted pairing with the given appliance, or false when
     * the service is not ready.
     */
    @Override
    public boolean startPairingOtherHomeAppliance(String identifier) {
        logger.trace("Triggering an assisted pairing process between Home Appliances %s and %s", getHomeApplianceId(), identifier);
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.startAssistedPairing(currentLP, identifier);
            }
        }
        return false;
    }

    /**
     * Encodes the options the same way as selectProgram and returns the library's answer, or false
     * when the service is not ready.
     */
    @Override
    public boolean startProgram(String uri, Map<String, Object> options, int assignedIndex) {
        String msg = String.format("Starting program %s with %d options on HomeAppliance %s", uri, options != null ? options.size() : 0, getHomeApplianceId());
        logger.trace(msg);
        byte[] encoded = encodeProgramOptions(options);
        if (encoded != null) {
            synchronized (stateLock) {
                long currentLP = this.libraryCommunicator.getLibraryPointer();
                if (serviceReady && currentLP != 0) {
                    return this.libraryCommunicator.startProgram(currentLP, uri, encoded, assignedIndex);
                }
            }
        }
        return false;
    }

    /**
     * Maps the integer to a ServiceState on the calling thread. serviceReady becomes true only
     * when the queued handleServiceState task runs, not when this callback returns.
     */
    @Override
    public void stateChanged(int state) {
        ServiceState serviceState = ServiceState.values()[state];
        executor.execute(runnableWrapper.call(() -> handleServiceState(serviceState)));
    }

    /**
     * Parses the full description on the calling thread and merges it on the executor; malformed
     * bytes are only logged.
     */
    @Override
    public void updateHomeApplianceDescription(byte[] protoHomeApplianceDescription) {
        try {
            com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDescription.ProtoHomeApplianceDescription protoDescription = com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDescription.ProtoHomeApplianceDescription.parseFrom(protoHomeApplianceDescription);
            executor.execute(runnableWrapper.call(() -> applyHomeApplianceDescription(protoDescription)));
        } catch (InvalidProtocolBufferException exc) {
            logger.error(String.format("Failed to parse ProtoHomeApplianceDescription %s, error:", protoHomeApplianceDescription.toString()), exc);
        }
    }

    /**
     * Passes the address array unchanged. The call is dropped without notice when the service is
     * not ready.
     */
    @Override
    public void updateMdnsAddresses(String[] ipv4Addresses) {
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                this.libraryCommunicator.updateMdnsIps(currentLP, ipv4Addresses);
            }
        }
    }

    /**
     * Asks the library to refresh the property named by uniqueIdentifier. Returns false when the
     * service is not ready.
     */
    @Override
    public boolean updateProperty(String uniqueIdentifier) {
        logger.trace("Triggering an update request for property %s on HomeAppliance %s", uniqueIdentifier, getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                return this.libraryCommunicator.updateProperty(this.libraryCommunicator.getLibraryPointer(), uniqueIdentifier);
            }
        }
        return false;
    }

    /**
     * Encoding runs inside stateLock and only when the service is ready, so bad settings throw
     * only in that case. settings must not be null, because the log line reads its interface id
     * first.
     */
    @Override
    public boolean updateWifiSettings(WifiSettings settings) {
        logger.trace("Changing network information of interface %d on HomeAppliance %s", settings.getInterfaceId(), getHomeApplianceId());
        synchronized (stateLock) {
            long currentLP = this.libraryCommunicator.getLibraryPointer();
            if (serviceReady && currentLP != 0) {
                byte[] encoded = encodeWifiSettings(settings);
                return this.libraryCommunicator.changeNetworkInformation(currentLP, encoded);
            }
        }
        return false;
    }

    /**
     * Returns the live description object that the executor tasks update, not a snapshot.
     */
    @Override
    public HomeApplianceDescriptionImpl getHomeApplianceDescription() {
        return this.description;
    }

    /**
     * Behaves like the indexed overload with assignedIndex 0.
     */
    @Override
    public boolean selectProgram(String uri, Map<String, Object> options) {
        String msg = String.format("Selecting program %s with %d options on HomeAppliance %s", uri, options != null ? options.size() : 0, getHomeApplianceId());
        logger.trace(msg);
        byte[] encoded = encodeProgramOptions(options);
        if (encoded != null) {
            synchronized (stateLock) {
                long currentLP = this.libraryCommunicator.getLibraryPointer();
                if (serviceReady && currentLP != 0) {
                    return this.libraryCommunicator.selectProgram(currentLP, uri, encoded, 0);
                }
            }
        }
        return false;
    }

    /**
     * Behaves like the indexed overload with assignedIndex 0.
     */
    @Override
    public boolean startProgram(String uri, Map<String, Object> options) {
        String msg = String.format("Starting program %s with %d options on HomeAppliance %s", uri, options != null ? options.size() : 0, getHomeApplianceId());
        logger.trace(msg);
        byte[] encoded = encodeProgramOptions(options);
        if (encoded != null) {
            synchronized (stateLock) {
                long currentLP = this.libraryCommunicator.getLibraryPointer();
                if (serviceReady && currentLP != 0) {
                    return this.libraryCommunicator.startProgram(currentLP, uri, encoded, 0);
                }
            }
        }
        return false;
    }

    /**
     * Passes a null enumeration key, which the full overload sends as an empty string.
     */
    @Override
    public boolean changeProperty(String propertyKey, Object value, int assignedIndex) {
        return changeProperty(propertyKey, value, null, assignedIndex);
    }

    /**
     * Uses assignedIndex 0 and no enumeration key.
     */
    @Override
    public boolean changeProperty(String propertyKey, Object value) {
        return changeProperty(propertyKey, value, null, 0);
    }


    /******************************
     * Unimplemented Interface Methods
     ******************************/

    @Override
    public boolean deregister(String uniqueIdentifier) {
        // Returns false for any argument without taking a lock or calling the library. Each of the
        // overloads below does the same.
        return false;
    }

    @Override
    public boolean executeCommand(byte[] options) {
        return false;
    }

    @Override
    public boolean selectProgram(String uri, byte[] selectedProgramDescription) {
        return false;
    }

    @Override
    public boolean setProperty(byte[] propertyData) {
        return false;
    }

    @Override
    public boolean startAssistedPairing(String identifier, Boolean usePasskey) {
        return false;
    }

    @Override
    public boolean startProgram(String uri, byte[] options) {
        return false;
    }

    @Override
    public boolean update(String uniqueIdentifier) {
        return false;
    }
}
