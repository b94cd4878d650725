package com.telvivel.homeconnect.hcpservice;

import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN (not part of the app) for the string mappings of the native core HCPService: each enum
 * value is written as its name in CamelCase (HomeApplianceGroup.FRIDGE_FREEZER is "FridgeFreezer",
 * Access.READWRITE is "Readwrite"), brands in capitals ("BOSCH"); strings are read back ignoring
 * case and underscores, and an unknown string gives UNDEFINED (0). A device type code is the
 * value of its HomeApplianceGroup.
 */
@Implements(MappingUtilitiesLibraryCommunicator.class)
public class ShadowMappingUtilitiesLibraryCommunicator {

    static String camelCase(Enum<?> value) {
        StringBuilder result = new StringBuilder();
        for (String part : value.name().split("_")) {
            result.append(part.charAt(0)).append(part.substring(1).toLowerCase(Locale.ROOT));
        }
        return result.toString();
    }

    /** Ordinal of the constant whose name matches, or 0 (UNDEFINED). */
    static int parse(Enum<?>[] values, String string) {
        if (string != null) {
            String wanted = string.replace("_", "").toUpperCase(Locale.ROOT);
            for (Enum<?> value : values) {
                if (value.name().replace("_", "").equals(wanted)) {
                    return value.ordinal();
                }
            }
        }
        return 0;
    }

    static <E extends Enum<E>> String format(E[] values, int value) {
        return value >= 0 && value < values.length ? camelCase(values[value]) : camelCase(values[0]);
    }

    @Implementation
    protected String accessToString(int access) {
        return format(Access.values(), access);
    }

    @Implementation
    protected String brandToString(int productBrand) {
        return ProductBrand.Companion.getProductBrand(productBrand).name();
    }

    @Implementation
    protected String deviceTypeCodeToString(int deviceTypeCode) {
        return format(HomeApplianceGroup.values(), deviceTypeCode);
    }

    @Implementation
    protected String eventHandlingToString(int eventHandling) {
        return format(EventHandling.values(), eventHandling);
    }

    @Implementation
    protected String eventLevelToString(int eventLevel) {
        return format(EventLevel.values(), eventLevel);
    }

    @Implementation
    protected String groupToString(int homeApplianceGroup) {
        return format(HomeApplianceGroup.values(), homeApplianceGroup);
    }

    @Implementation
    protected String programExecutionToString(int programExecution) {
        return format(ProgramExecution.values(), programExecution);
    }

    @Implementation
    protected int stringToAccess(String string) {
        return parse(Access.values(), string);
    }

    @Implementation
    protected int stringToBrand(String productBrandAsString) {
        return parse(ProductBrand.values(), productBrandAsString);
    }

    @Implementation
    protected int stringToEventHandling(String eventHandlingAsString) {
        return parse(EventHandling.values(), eventHandlingAsString);
    }

    @Implementation
    protected int stringToEventLevel(String eventLevelAsString) {
        return parse(EventLevel.values(), eventLevelAsString);
    }

    @Implementation
    protected int stringToGroup(String homeApplianceGroupAsString) {
        return parse(HomeApplianceGroup.values(), homeApplianceGroupAsString);
    }

    @Implementation
    protected int stringToProgramExecution(String eventHandlingAsString) {
        return parse(ProgramExecution.values(), eventHandlingAsString);
    }
}
