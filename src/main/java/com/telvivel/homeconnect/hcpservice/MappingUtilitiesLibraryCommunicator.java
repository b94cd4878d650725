/*
 * Native conversions between the integer values of Access, ProductBrand, EventHandling,
 * EventLevel, HomeApplianceGroup and ProgramExecution and their string forms, plus device type
 * code to string. As a LibraryCommunicator subclass, the native libraries are loaded before any of
 * these run. MappingUtilities indexes each enum's values() with the returned integer, so that
 * integer must be a valid index.
 */
package com.telvivel.homeconnect.hcpservice;

public class MappingUtilitiesLibraryCommunicator extends LibraryCommunicator {

    protected MappingUtilitiesLibraryCommunicator() {

    }

    protected native String accessToString(int access);

    protected native String brandToString(int productBrand);

    protected native String deviceTypeCodeToString(int deviceTypeCode);

    protected native String eventHandlingToString(int eventHandling);

    protected native String eventLevelToString(int eventLevel);

    protected native String groupToString(int homeApplianceGroup);

    protected native String programExecutionToString(int programExecution);

    protected native int stringToAccess(String string);

    protected native int stringToBrand(String productBrandAsString);

    protected native int stringToEventHandling(String eventHandlingAsString);

    protected native int stringToEventLevel(String eventLevelAsString);

    protected native int stringToGroup(String homeApplianceGroupAsString);

    protected native int stringToProgramExecution(String eventHandlingAsString);
}
