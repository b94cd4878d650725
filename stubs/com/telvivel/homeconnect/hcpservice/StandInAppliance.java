package com.telvivel.homeconnect.hcpservice;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.protobuf.Access.ProtoAccess;
import com.telvivel.homeconnect.hcpservice.protobuf.CommandDescription.ProtoCommandDescription;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass;
import com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent;
import com.telvivel.homeconnect.hcpservice.protobuf.EventState.ProtoEventState;
import com.telvivel.homeconnect.hcpservice.protobuf.OptionDescription.ProtoOptionDescription;
import com.telvivel.homeconnect.hcpservice.protobuf.ProgramDescription.ProtoProgramDescription;
import com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty;
import com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty.ProtoPropertyKind;
import com.telvivel.homeconnect.hcpservice.protobuf.PropertyValueMap.ProtoPair;
import com.telvivel.homeconnect.hcpservice.protobuf.SynchronizationState.ProtoSynchronizationState;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;
import com.telvivel.homeconnect.hcpservice.protobuf.ValueDescription.ProtoEnumConstraint;
import com.telvivel.homeconnect.hcpservice.protobuf.ValueDescription.ProtoNumericConstraint;
import com.telvivel.homeconnect.hcpservice.protobuf.ValueDescription.ProtoValueDescription;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.RuntimeEnvironment;

/**
 * STAND-IN (not part of the app): the home appliances that the native core HCPService would reach
 * on the network. Each one has an identity (what discovery announces), a small data model of
 * properties, the Wi-Fi networks it can see, and whether it is paired. It may also have
 * programs with options (in the program group), program ports for the selected and the active
 * program (programs may sit in groups; options carry the values or the range of their property),
 * an operation state, commands and events (a software update it offers and installs once
 * allowed; customer service asking for access, answered by allowing or refusing it; a question to the
 * user, acknowledged or rejected). The stand-in core
 * ({@link ShadowHomeApplianceLibraryCommunicator}, {@link ShadowHomeApplianceDiscovery}) reads and
 * changes them. The network starts with one paired dishwasher; tests may add others. As the core's mDNS
 * discovery would, it hands the unpaired appliances on the phone's Wi-Fi network to the app's discovery (on
 * adding one, and anew on each network the phone joins).
 */
public final class StandInAppliance {

    static final Map<String, StandInAppliance> NETWORK = new LinkedHashMap<>();
    /** What the core's discovery last handed to the app, by appliance; and the application whose Wi-Fi it watches. */
    private static final Map<String, HomeApplianceDiscoveryResult> ANNOUNCED = new LinkedHashMap<>();
    private static Application watched;

    static final String PROGRAM_GROUP = "BSH.Common.Root.ProgramGroup";
    static final String SELECTED_PROGRAM = "BSH.Common.Root.SelectedProgram";
    static final String ACTIVE_PROGRAM = "BSH.Common.Root.ActiveProgram";
    static final String OPERATION_STATE = "BSH.Common.Status.OperationState";
    static final String ABORT_PROGRAM = "BSH.Common.Command.AbortProgram";
    private static final String READY = "BSH.Common.EnumType.OperationState.Ready";
    private static final String RUN = "BSH.Common.EnumType.OperationState.Run";
    static final String UPDATE_AVAILABLE = "BSH.Common.Event.SoftwareUpdateAvailable";
    static final String UPDATE_SUCCESSFUL = "BSH.Common.Event.SoftwareUpdateSuccessful";
    static final String ALLOW_UPDATE = "BSH.Common.Command.AllowSoftwareUpdateLocalWiFi";
    static final String ALLOW_SERVICE = "BSH.Common.Command.AllowCustomerServiceConnectionLocalWiFi";
    static final String DISALLOW_SERVICE = "BSH.Common.Command.DisallowCustomerServiceConnection";
    static final String ACKNOWLEDGE_EVENT = "BSH.Common.Command.AcknowledgeEvent";
    static final String REJECT_EVENT = "BSH.Common.Command.RejectEvent";

    final String haId;
    final ProductBrand brand;
    final HomeApplianceGroup group;
    final String vib;
    final String mac;
    final String address;
    boolean paired;
    /** The Wi-Fi network it has joined (given its credentials), where it waits to be registered; null while on its access point. */
    String network;
    final Map<String, ProtoProperty> properties = new LinkedHashMap<>();
    final Map<String, Integer> wifiNetworks = new LinkedHashMap<>();
    final Map<String, ProtoProgramDescription> programs = new LinkedHashMap<>();
    final Map<String, ProtoCommandDescription> commands = new LinkedHashMap<>();
    final Map<String, ProtoEventState> events = new LinkedHashMap<>();
    /** The events that ask the user to decide (acknowledge or reject them). */
    final Set<String> decisions = new HashSet<>();
    String selectedProgram;
    String activeProgram;
    /** The group (a section of its programs) of each program put in one. */
    final Map<String, String> groups = new LinkedHashMap<>();
    /** The range of each number property that has one: min, max and step. */
    final Map<String, ProtoValue[]> ranges = new LinkedHashMap<>();
    /** Whether an allowed software update is being installed. */
    boolean installing;

    static {
        reset();
    }

    private StandInAppliance(ProductBrand brand, HomeApplianceGroup group, String vib, String mac, String address, boolean paired) {
        this.brand = brand;
        this.group = group;
        this.vib = vib;
        this.mac = mac;
        this.address = address;
        this.paired = paired;
        this.haId = brand.name() + "-" + vib + "-" + mac;
    }

    /** Puts an appliance on the stand-in network and returns it; its identifier is BRAND-VIB-MAC. */
    public static synchronized StandInAppliance add(ProductBrand brand, HomeApplianceGroup group, String vib, String mac, String address, boolean paired) {
        StandInAppliance appliance = new StandInAppliance(brand, group, vib, mac, address, paired);
        NETWORK.put(appliance.haId, appliance);
        if (!paired) {
            watchWifi();
            announce(appliance);
        }
        return appliance;
    }

    /**
     * What the core's mDNS discovery finds of an unpaired appliance on the phone's Wi-Fi network, at its address with the
     * port of its announcement: on its own access point ("HomeConnect") while it has joined no network, in pairing mode
     * (it pairs over the access point, without TLS); on the network it has joined, waiting there to be registered.
     */
    private static void announce(StandInAppliance appliance) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        boolean onAccessPoint = appliance.network == null;
        if (!String.valueOf(wifi.getConnectionInfo().getSSID()).replace("\"", "").equals(onAccessPoint ? "HomeConnect" : appliance.network)) {
            return;
        }
        HomeApplianceDiscoveryResult result = HomeApplianceDiscoveryResult.Builder.getBuilder().setTxtVers(2).setVib(appliance.vib)
                .setHaVersion("1.0").setComVersion("1").setType(ShadowMappingUtilitiesLibraryCommunicator.camelCase(appliance.group))
                .setBrand(appliance.brand.name()).setIdentifier(appliance.haId).setMac(appliance.mac).setInfo("").setSap(onAccessPoint)
                .setRegisterFlag(!onAccessPoint).setRegPort(443).addAddress("hcp://" + appliance.address + ":443").build();
        ANNOUNCED.put(appliance.haId, result);
        CommunicationProxy.getInstance().newDiscoveryResult(result);
    }

    /**
     * On each Wi-Fi network the phone joins, the core looks again (a second on): what it found on the last network is
     * gone, and the unpaired appliances are found anew.
     */
    private static void watchWifi() {
        if (watched != RuntimeEnvironment.getApplication()) {
            Application application = RuntimeEnvironment.getApplication();
            watched = application;
            application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo network = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (network != null && network.isConnected()) {
                        new Thread(() -> lookAgain(application)).start();
                    }
                }
            }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    private static void lookAgain(Application application) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (StandInAppliance.class) {
            if (watched != application) {
                return;
            }
            for (HomeApplianceDiscoveryResult gone : ANNOUNCED.values()) {
                CommunicationProxy.getInstance().removeDiscoveryResult(gone);
            }
            ANNOUNCED.clear();
            for (StandInAppliance appliance : NETWORK.values()) {
                if (!appliance.paired) {
                    announce(appliance);
                }
            }
        }
    }

    public static synchronized StandInAppliance find(String haId) {
        return haId == null ? null : NETWORK.get(haId);
    }

    /** The appliance not paired yet that answers at an address (its soft access point), or null. */
    static synchronized StandInAppliance unpairedAt(String address) {
        for (StandInAppliance appliance : NETWORK.values()) {
            if (!appliance.paired && appliance.address.equals(address)) {
                return appliance;
            }
        }
        return null;
    }

    static synchronized List<StandInAppliance> all() {
        return new ArrayList<>(NETWORK.values());
    }

    /** Back to the one paired dishwasher. */
    public static synchronized void reset() {
        NETWORK.clear();
        ANNOUNCED.clear();
        watched = null;
        add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMV68TX06E", "68A40E3A0F4B", "127.0.0.1", true)
                .property("BSH.Common.Setting.ChildLock", ValueType.BOOLEAN, Access.READWRITE, false)
                .property("BSH.Common.Status.RemoteControlActive", ValueType.BOOLEAN, Access.READ, true)
                .property("BSH.Common.Option.RemainingProgramTime", ValueType.INTEGER, Access.READ, 0)
                .property(OPERATION_STATE, ValueType.ENUMERATION, Access.READ, READY)
                .property("Dishcare.Dishwasher.Option.IntensivZone", ValueType.BOOLEAN, Access.READWRITE, false)
                .program("Dishcare.Dishwasher.Program.Eco50", ProgramExecution.SELECT_AND_START, "Dishcare.Dishwasher.Option.IntensivZone")
                .program("Dishcare.Dishwasher.Program.Quick45", ProgramExecution.SELECT_AND_START)
                .command(ABORT_PROGRAM)
                .wifi("HomeNet", -48)
                .wifi("Guest", -71);
    }

    public String getHaId() {
        return haId;
    }

    /** Adds a property with its value, converted to the wire form the core sends, and its kind (a status, setting or option, as its key says). */
    public synchronized StandInAppliance property(String key, ValueType type, Access access, Object value) {
        ProtoProperty property = ProtoProperty.newBuilder()
                .setKey(key)
                .setKind(key.contains(".Status.") ? ProtoPropertyKind.PROTO_KIND_STATUS : key.contains(".Setting.") ? ProtoPropertyKind.PROTO_KIND_SETTING
                        : key.contains(".Option.") ? ProtoPropertyKind.PROTO_KIND_OPTION : ProtoPropertyKind.PROTO_KIND_OTHER)
                .setValueType(type.getProtoValueType())
                .setAccess(ProtoAccess.forNumber(access.getValue()))
                .setAvailable(true)
                .setState(ProtoSynchronizationState.PROTO_SYNC_SYNCHRONIZED)
                .setValue(ConverterFactory.getInstance().getConverterForType(type).convertBack(value))
                .build();
        properties.put(key, property);
        return this;
    }

    /** Joins a Wi-Fi network, as given its credentials (when pairing over its access point or by WPS). */
    public synchronized StandInAppliance joins(String ssid) {
        network = ssid;
        return this;
    }

    /** A Wi-Fi network the appliance can see, with its signal strength. */
    public synchronized StandInAppliance wifi(String ssid, int rssi) {
        wifiNetworks.put(ssid, rssi);
        return this;
    }

    synchronized ProtoValue value(String key) {
        ProtoProperty property = properties.get(key);
        return property == null ? null : property.getValue();
    }

    /** Takes a new value from a write; false for unknown or read-only properties. */
    synchronized boolean write(String key, ProtoValue value) {
        ProtoProperty property = properties.get(key);
        if (property == null || (property.getAccess() != ProtoAccess.PROTO_ACCESS_WRITE && property.getAccess() != ProtoAccess.PROTO_ACCESS_READWRITE)) {
            return false;
        }
        properties.put(key, property.toBuilder().setValue(value).build());
        return true;
    }

    private StandInAppliance describe(String key, ProtoValueDescription description) {
        properties.put(key, properties.get(key).toBuilder().setValueDescription(description).build());
        return this;
    }

    /** The values an enumeration property added before may take, each of them valid. */
    public synchronized StandInAppliance members(String key, String... members) {
        return describe(key, ProtoValueDescription.newBuilder().setEnumConstraint(ProtoEnumConstraint.newBuilder()
                .addAllMembers(List.of(members)).addAllValidMembers(List.of(members))).build());
    }

    /** The range of a number property added before, in steps (of its type: Integer or Double). */
    public synchronized StandInAppliance range(String key, Object min, Object max, Object step) {
        ValueType type = ValueType.convertFromProtoValueType(properties.get(key).getValueType());
        ranges.put(key, new ProtoValue[] {ConverterFactory.getInstance().getConverterForType(type).convertBack(min),
                ConverterFactory.getInstance().getConverterForType(type).convertBack(max), ConverterFactory.getInstance().getConverterForType(type).convertBack(step)});
        return describe(key, ProtoValueDescription.newBuilder().setNumericConstraint(ProtoNumericConstraint.newBuilder()).build());
    }

    /** Puts programs added before into a program group (a section of the appliance's programs). */
    public synchronized StandInAppliance group(String group, String... programKeys) {
        for (String program : programKeys) {
            groups.put(program, group);
        }
        return this;
    }

    /** Adds a program of the program group; each option names a property added before. */
    public synchronized StandInAppliance program(String key, ProgramExecution execution, String... optionKeys) {
        ProtoProgramDescription.Builder program = ProtoProgramDescription.newBuilder()
                .setKey(key)
                .setAvailable(true)
                .setProgramExecution(ProgramExecution.toProto(execution));
        for (String optionKey : optionKeys) {
            ProtoOptionDescription.Builder option = ProtoOptionDescription.newBuilder()
                    .setKey(optionKey)
                    .setReferencedPropertyKey(optionKey)
                    .setAccess(properties.get(optionKey).getAccess())
                    .setAvailable(true);
            if (properties.get(optionKey).hasValueDescription()) {
                option.setValueDescription(properties.get(optionKey).getValueDescription());
            }
            program.addOptionDescription(option.build());
        }
        programs.put(key, program.build());
        return this;
    }

    /** Adds a command that takes a boolean (true executes it). */
    public synchronized StandInAppliance command(String key) {
        commands.put(key, ProtoCommandDescription.newBuilder()
                .setValueType(ValueType.BOOLEAN.getProtoValueType())
                .setAccess(ProtoAccess.PROTO_ACCESS_WRITE)
                .setAvailable(true)
                .build());
        return this;
    }

    /** Adds an event, present or off. */
    public synchronized StandInAppliance event(String key, boolean present) {
        events.put(key, present ? ProtoEventState.PROTO_EVENT_PRESENT : ProtoEventState.PROTO_EVENT_OFF);
        return this;
    }

    /**
     * Adds an event present that asks the user to decide, with the two commands that answer it
     * (each takes the event's key): acknowledging confirms the event, rejecting switches it off.
     */
    public synchronized StandInAppliance decision(String key) {
        decisions.add(key);
        for (String command : List.of(ACKNOWLEDGE_EVENT, REJECT_EVENT)) {
            commands.put(command, ProtoCommandDescription.newBuilder().setValueType(ValueType.UID.getProtoValueType())
                    .setAccess(ProtoAccess.PROTO_ACCESS_WRITE).setAvailable(true).build());
        }
        return event(key, true);
    }

    /** Its events, as the core first reports them. */
    synchronized List<ProtoEntityChangeContext> eventModel() {
        List<ProtoEntityChangeContext> changes = new ArrayList<>();
        for (String key : events.keySet()) {
            changes.add(eventChange(key));
        }
        return changes;
    }

    /** An event in its present state, with what the core tells of it. */
    private ProtoEntityChangeContext eventChange(String key) {
        return ProtoEntityChangeContext.newBuilder().setKey(key).setSubclass(ProtoEntitySubclass.PROTO_ENTITY_EVENT).setEventstate(events.get(key))
                .setEvent(ProtoEvent.newBuilder().setKey(key).setEventState(events.get(key))
                        .setEventHandling(decisions.contains(key) ? ProtoEvent.ProtoEventHandling.PROTO_HANDLING_DECISION : ProtoEvent.ProtoEventHandling.PROTO_HANDLING_NONE).setEventLevel(ProtoEvent.ProtoEventLevel.PROTO_LEVEL_HINT)
                        .setState(ProtoSynchronizationState.PROTO_SYNC_SYNCHRONIZED)).build();
    }

    /** An event now present or off, as a change to report. */
    private ProtoEntityChangeContext setEvent(String key, boolean present) {
        event(key, present);
        return eventChange(key);
    }

    /** A command now offered or not, as a change to report. */
    private ProtoEntityChangeContext setCommandAvailable(String key, boolean available) {
        commands.put(key, commands.get(key).toBuilder().setAvailable(available).build());
        return ProtoEntityChangeContext.newBuilder().setKey(key).setSubclass(ProtoEntitySubclass.PROTO_ENTITY_COMMAND).setAvailable(available).build();
    }

    /** The end of an install begun by allowing the update: the offer is gone and the success reported; null when none is under way. */
    synchronized List<ProtoEntityChangeContext> installed() {
        if (!installing) {
            return null;
        }
        installing = false;
        return List.of(setEvent(UPDATE_AVAILABLE, false), setEvent(UPDATE_SUCCESSFUL, true));
    }

    /** The type of a property, command or program port; null for an unknown key. */
    synchronized ValueType valueType(String key) {
        if (properties.containsKey(key)) {
            return ValueType.convertFromProtoValueType(properties.get(key).getValueType());
        } else if (commands.containsKey(key)) {
            return ValueType.convertFromProtoValueType(commands.get(key).getValueType());
        } else if (!programs.isEmpty() && (SELECTED_PROGRAM.equals(key) || ACTIVE_PROGRAM.equals(key))) {
            return ValueType.UID;
        }
        return null;
    }

    /** The programs of a group ("" for all), or the program itself when the key names one. */
    synchronized List<String> programKeys(String key) {
        if (programs.containsKey(key)) {
            return List.of(key);
        }
        List<String> keys = new ArrayList<>();
        for (String program : programs.keySet()) {
            if (key.isEmpty() || PROGRAM_GROUP.equals(key) || key.equals(groups.get(program))) {
                keys.add(program);
            }
        }
        return keys;
    }

    /** Its programs, program ports, commands and program group, as the core first reports them. */
    synchronized List<ProtoEntityChangeContext> programModel() {
        List<ProtoEntityChangeContext> changes = new ArrayList<>();
        if (programs.isEmpty()) {
            return changes;
        }
        for (Map.Entry<String, ProtoProgramDescription> program : programs.entrySet()) {
            changes.add(ProtoEntityChangeContext.newBuilder().setKey(program.getKey()).setParentkey(PROGRAM_GROUP)
                    .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROGRAMDESCRIPTION).setProgram(program.getValue()).build());
            // what its options may take: the values of an enumeration, the limits of a number (their present values as defaults)
            for (ProtoOptionDescription option : program.getValue().getOptionDescriptionList()) {
                ProtoValue[] range = ranges.get(option.getReferencedPropertyKey());
                ProtoEntityChangeContext.Builder change = ProtoEntityChangeContext.newBuilder().setKey(option.getKey()).setParentp(program.getKey())
                        .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_OPTIONDESCRIPTION).setOption(option).setDefaultvalue(value(option.getReferencedPropertyKey()));
                if (range != null) {
                    changes.add(change.setMin(range[0]).setMax(range[1]).setStepsize(range[2]).build());
                } else if (option.hasValueDescription()) {
                    changes.add(change.build());
                }
            }
        }
        changes.add(port(SELECTED_PROGRAM, selectedProgram));
        changes.add(port(ACTIVE_PROGRAM, activeProgram));
        for (Map.Entry<String, ProtoCommandDescription> command : commands.entrySet()) {
            changes.add(ProtoEntityChangeContext.newBuilder().setKey(command.getKey())
                    .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_COMMAND).setCommand(command.getValue()).build());
        }
        changes.add(ProtoEntityChangeContext.newBuilder().setKey(PROGRAM_GROUP).setSubclass(ProtoEntitySubclass.PROTO_ENTITY_LIST)
                .setAvailable(true).addAllChildkeys(programs.keySet()).build());
        return changes;
    }

    /** A program port now naming the program (none when null); the app may write it. */
    private static ProtoEntityChangeContext port(String key, String program) {
        ProtoEntityChangeContext.Builder port = ProtoEntityChangeContext.newBuilder().setKey(key)
                .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROGRAMPORT)
                .setValuetype(ValueType.UID.getProtoValueType())
                .setAvailable(true)
                .setAccess(ProtoAccess.PROTO_ACCESS_READWRITE)
                .setProperty(ProtoProperty.newBuilder().setKey(key).setValueType(ValueType.UID.getProtoValueType()));
        if (program != null) {
            port.setParentp(program);
        }
        return port.build();
    }

    /** Sets a property to a new value and gives the change to report. */
    private ProtoEntityChangeContext set(String key, ProtoValue value) {
        properties.put(key, properties.get(key).toBuilder().setValue(value).build());
        return ProtoEntityChangeContext.newBuilder().setKey(key).setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROPERTY).setValue(value).build();
    }

    /** Moves the operation state, where the appliance reports one. */
    private void operationState(String state, List<ProtoEntityChangeContext> changes) {
        if (properties.containsKey(OPERATION_STATE)) {
            changes.add(set(OPERATION_STATE, ConverterFactory.getInstance().getConverterForType(ValueType.ENUMERATION).convertBack(state)));
        }
    }

    /**
     * Takes option values for a program: each must be a writable option of that program. Gives the
     * changed options, or null (and changes nothing) when one does not fit.
     */
    private List<ProtoEntityChangeContext> takeOptions(String program, List<ProtoPair> options) {
        List<String> optionKeys = new ArrayList<>();
        for (ProtoOptionDescription option : programs.get(program).getOptionDescriptionList()) {
            if (option.getAccess() == ProtoAccess.PROTO_ACCESS_WRITE || option.getAccess() == ProtoAccess.PROTO_ACCESS_READWRITE) {
                optionKeys.add(option.getReferencedPropertyKey());
            }
        }
        for (ProtoPair option : options) {
            if (!optionKeys.contains(option.getKey())) {
                return null;
            }
        }
        List<ProtoEntityChangeContext> changes = new ArrayList<>();
        for (ProtoPair option : options) {
            changes.add(set(option.getKey(), option.getValue()));
        }
        return changes;
    }

    private boolean allows(String program, ProgramExecution execution) {
        ProtoProgramDescription description = programs.get(program);
        if (description == null || activeProgram != null) {
            return false;
        }
        ProgramExecution allowed = ProgramExecution.fromProto(description.getProgramExecution());
        return allowed == execution || allowed == ProgramExecution.SELECT_AND_START;
    }

    /**
     * Selects one of its programs with option values; the changed entities, or null when refused
     * (unknown, not selectable, a program running, an option that does not fit).
     */
    synchronized List<ProtoEntityChangeContext> select(String program, List<ProtoPair> options) {
        List<ProtoEntityChangeContext> changes = allows(program, ProgramExecution.SELECT_ONLY) ? takeOptions(program, options) : null;
        if (changes != null) {
            selectedProgram = program;
            changes.add(port(SELECTED_PROGRAM, program));
        }
        return changes;
    }

    /**
     * Starts one of its programs with option values: it becomes the selected and the active program
     * and the appliance runs. Null when refused, as for select.
     */
    synchronized List<ProtoEntityChangeContext> start(String program, List<ProtoPair> options) {
        List<ProtoEntityChangeContext> changes = allows(program, ProgramExecution.START_ONLY) ? takeOptions(program, options) : null;
        if (changes != null) {
            selectedProgram = program;
            activeProgram = program;
            changes.add(port(SELECTED_PROGRAM, program));
            changes.add(port(ACTIVE_PROGRAM, program));
            operationState(RUN, changes);
        }
        return changes;
    }

    /**
     * Executes a command with its value: aborting ends the active program; allowing the software
     * update begins to install the update on offer; allowing or refusing customer service's access answers
     * its request (neither is offered any more); acknowledging or rejecting a present decision event
     * (the value names it) confirms it or switches it off. Null when refused (unknown or unavailable
     * command, false, a command without an effect here, nothing to abort, install or decide).
     */
    synchronized List<ProtoEntityChangeContext> execute(String command, ProtoValue value) {
        if (!commands.containsKey(command) || !commands.get(command).getAvailable()) {
            return null;
        }
        List<ProtoEntityChangeContext> answer = new ArrayList<>();
        if (ACKNOWLEDGE_EVENT.equals(command) || REJECT_EVENT.equals(command)) {
            String key = value.getStringValue();
            if (!decisions.contains(key) || events.get(key) != ProtoEventState.PROTO_EVENT_PRESENT) {
                return null;
            }
            events.put(key, ACKNOWLEDGE_EVENT.equals(command) ? ProtoEventState.PROTO_EVENT_CONFIRMED : ProtoEventState.PROTO_EVENT_OFF);
            answer.add(eventChange(key));
            return answer;
        } else if (!value.getBoolValue()) {
            return null;
        }
        if (ALLOW_UPDATE.equals(command) && events.get(UPDATE_AVAILABLE) == ProtoEventState.PROTO_EVENT_PRESENT && !installing) {
            // the install begins; the appliance tells its end once done (installed)
            installing = true;
            return answer;
        } else if ((ALLOW_SERVICE.equals(command) || DISALLOW_SERVICE.equals(command)) && commands.containsKey(ALLOW_SERVICE) && commands.containsKey(DISALLOW_SERVICE)) {
            answer.add(setCommandAvailable(ALLOW_SERVICE, false));
            answer.add(setCommandAvailable(DISALLOW_SERVICE, false));
            return answer;
        } else if (!ABORT_PROGRAM.equals(command) || activeProgram == null) {
            return null;
        }
        activeProgram = null;
        List<ProtoEntityChangeContext> changes = new ArrayList<>();
        changes.add(port(ACTIVE_PROGRAM, null));
        operationState(READY, changes);
        return changes;
    }
}
