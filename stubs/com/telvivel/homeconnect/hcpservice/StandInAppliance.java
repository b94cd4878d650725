package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.protobuf.Access.ProtoAccess;
import com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty;
import com.telvivel.homeconnect.hcpservice.protobuf.SynchronizationState.ProtoSynchronizationState;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (not part of the app): the home appliances that the native core HCPService would reach
 * on the network. Each one has an identity (what discovery announces), a small data model of
 * properties, the Wi-Fi networks it can see, and whether it is paired. The stand-in core
 * ({@link ShadowHomeApplianceLibraryCommunicator}, {@link ShadowHomeApplianceDiscovery}) reads and
 * changes them. The network starts with one paired dishwasher; tests may add others.
 */
public final class StandInAppliance {

    static final Map<String, StandInAppliance> NETWORK = new LinkedHashMap<>();

    final String haId;
    final ProductBrand brand;
    final HomeApplianceGroup group;
    final String vib;
    final String mac;
    final String address;
    boolean paired;
    final Map<String, ProtoProperty> properties = new LinkedHashMap<>();
    final Map<String, Integer> wifiNetworks = new LinkedHashMap<>();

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
        return appliance;
    }

    public static synchronized StandInAppliance find(String haId) {
        return haId == null ? null : NETWORK.get(haId);
    }

    static synchronized List<StandInAppliance> all() {
        return new ArrayList<>(NETWORK.values());
    }

    /** Back to the one paired dishwasher. */
    public static synchronized void reset() {
        NETWORK.clear();
        add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMV68TX06E", "68A40E3A0F4B", "127.0.0.1", true)
                .property("BSH.Common.Setting.ChildLock", ValueType.BOOLEAN, Access.READWRITE, false)
                .property("BSH.Common.Status.RemoteControlActive", ValueType.BOOLEAN, Access.READ, true)
                .property("BSH.Common.Option.RemainingProgramTime", ValueType.INTEGER, Access.READ, 0)
                .wifi("HomeNet", -48)
                .wifi("Guest", -71);
    }

    public String getHaId() {
        return haId;
    }

    /** Adds a property with its value, converted to the wire form the core sends. */
    public synchronized StandInAppliance property(String key, ValueType type, Access access, Object value) {
        ProtoProperty property = ProtoProperty.newBuilder()
                .setKey(key)
                .setValueType(type.getProtoValueType())
                .setAccess(ProtoAccess.forNumber(access.getValue()))
                .setAvailable(true)
                .setState(ProtoSynchronizationState.PROTO_SYNC_SYNCHRONIZED)
                .setValue(ConverterFactory.getInstance().getConverterForType(type).convertBack(value))
                .build();
        properties.put(key, property);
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
}
