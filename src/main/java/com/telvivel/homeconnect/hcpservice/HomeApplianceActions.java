/*
 * Requests on one home appliance. Every method returns a boolean except getValueType. The
 * overloads of changeProperty, selectProgram and startProgram differ only in whether they take the
 * trailing assignedIndex or, for changeProperty, the enumeration key and the index. What the
 * shorter forms use in place of the missing arguments is left to implementations.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.Map;

/**
 * Actions on a home appliance: change and update properties, execute commands, select and start
 * programs, query value types and Wi-Fi.
 */
public interface HomeApplianceActions {

    /**
     * Changes several properties in one request: each map key is a property key, and its value is
     * the new value.
     */
    boolean changeProperties(Map<String, Object> properties, String uri, int assignedIndex);

    boolean changeProperty(String propertyKey, Object value, String propertyValueEnumerationKey, int assignedIndex);

    boolean changeProperty(String propertyKey, Object value, int assignedIndex);

    boolean changeProperty(String propertyKey, Object value);

    boolean executeCommand(String commandKey, Object value, String uri);

    ValueType getValueType(String propertyKey);

    boolean getWifiNetworks();

    boolean hasProperty(String propertyKey);

    boolean selectProgram(String uri, Map<String, Object> options, int assignedIndex);

    boolean selectProgram(String uri, Map<String, Object> options);

    boolean startProgram(String uri, Map<String, Object> options, int assignedIndex);

    boolean startProgram(String uri, Map<String, Object> options);

    boolean updateProperty(String uniqueIdentifier);

    boolean updateWifiSettings(WifiSettings settings);
}
