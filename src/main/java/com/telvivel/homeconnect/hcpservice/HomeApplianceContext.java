/*
 * Bundles the identifier, the device description and feature mapping XML, the group, the scenario
 * and two key lists needed to create a home appliance, and converts them into a protobuf message
 * via toProto(). All fields are final and set once in the constructor.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceContext.ProtoHomeApplianceContext;

import java.util.List;

/**
 * Required data to create a HomeAppliance
 */

public class HomeApplianceContext {
    private final String haIdentifier;
    private final String deviceDescriptionXML;
    private final String featureMappingXML;
    private final HomeApplianceGroup group;
    private final Scenario scenario;
    private final List<String> requiredKeys;
    private final List<String> maximallyAllowedOptionKeys;

    public HomeApplianceContext(String haIdentifier, String featureMappingXML, String deviceDescriptionXML, HomeApplianceGroup group, Scenario scenario, List<String> requiredKeys, List<String> maximallyAllowedOptionKeys) {
        this.haIdentifier = haIdentifier;
        // Null XML strings become empty strings here, so the getters and toProto never hand a null
        // XML string to the protobuf setters.
        this.featureMappingXML = featureMappingXML==null?"":featureMappingXML;
        this.deviceDescriptionXML=deviceDescriptionXML==null?"":deviceDescriptionXML;
        this.group=group;
        this.scenario=scenario;
        // The key lists are stored as passed, not copied, so later changes by the caller show
        // through the getters and toProto.
        this.requiredKeys = requiredKeys;
        this.maximallyAllowedOptionKeys = maximallyAllowedOptionKeys;
    }

    /**
     * Builds the protobuf message from the stored fields, converting group and scenario through
     * their own toProto(); unlike the XML strings these and the key lists get no null default, so
     * group and scenario must be set before calling this.
     */
    protected ProtoHomeApplianceContext toProto() {
        return ProtoHomeApplianceContext.newBuilder()
                .setDeviceDescriptionXML(deviceDescriptionXML)
                .setFeatureMappingXML(featureMappingXML)
                .setGroup(group.toProto())
                .setHaIdentifier(haIdentifier)
                .setScenario(scenario.toProto())
                .addAllRequiredKeys(requiredKeys)
                .addAllMaximallyAllowedOptionKeys(maximallyAllowedOptionKeys)
                .build();

    }

    /**
     * The (usually large) XML device description
     * @return XML describing all elements supported by the appliance
     */
    public String getDeviceDescriptionXML() {
        return deviceDescriptionXML;
    }

    /**
     * The XML feature mapping
     * @return XML feature mapping of the appliance
     */
    public String getFeatureMappingXML() {
        return featureMappingXML;
    }

    public HomeApplianceGroup getGroup() {
        return group;
    }

    public String getHaIdentifier() {
        return haIdentifier;
    }

    public List<String> getMaximallyAllowedOptionKeys() {
        return maximallyAllowedOptionKeys;
    }

    public List<String> getRequiredKeys() {
        return requiredKeys;
    }

    public Scenario getScenario() {
        return scenario;
    }
}
