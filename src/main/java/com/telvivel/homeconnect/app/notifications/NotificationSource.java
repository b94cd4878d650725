/*
 * Identifies where a notification came from by converting the source string carried in a service
 * notification context. Matching is exact and case-sensitive, and null, unknown strings and a null
 * context all give OTHER.
 */
package com.telvivel.homeconnect.app.notifications;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.hcpservice.NotificationContext;

public enum NotificationSource {
    HOME_APPLIANCE,
    ALARM,
    GUSTO,
    NEST,
    FIRMWARE_UPDATE,
    AMAZON_DASH,
    PERMISSION_REMINDER,
    OTHER;

    public static NotificationSource fromString(@Nullable String source) {
        if (source != null) {
            switch (source) {
                case "PermissionReminder":
                    return PERMISSION_REMINDER;
                case "FirmwareUpdate":
                    return FIRMWARE_UPDATE;
                // The service string "ADRS" is the one mapped to AMAZON_DASH; no string maps to
                // ALARM.
                case "ADRS":
                    return AMAZON_DASH;
                case "Nest":
                    return NEST;
                case "Gusto":
                    return GUSTO;
                case "Other":
                    return OTHER;
                case "HomeAppliance":
                    return HOME_APPLIANCE;
            }
        }
        return OTHER;
    }

    public static NotificationSource fromContext(@Nullable NotificationContext context) {
        return context != null ? fromString(context.getSource()) : OTHER;
    }
}
