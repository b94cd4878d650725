/*
 * Two notification scopes, with converters from server strings and service enum values; only an
 * exact "global" or GLOBAL yields GLOBAL, and every other input, null included, becomes LOCAL.
 */
package com.telvivel.homeconnect.app.notifications;

public enum NotificationScope {
    GLOBAL,
    LOCAL;

    public static NotificationScope fromString(String scope) {
        if (scope != null) {
            switch (scope) {
                case "global":
                    return GLOBAL;
                case "undefined":
                    return LOCAL;
                case "local":
                    return LOCAL;
            }
        }
        return LOCAL;
    }

    public static NotificationScope fromServiceScope(com.telvivel.homeconnect.hcpservice.NotificationScope serviceScope) {
        if (serviceScope != null) {
            switch (serviceScope) {
                case UNDEFINED:
                    return LOCAL;
                case GLOBAL:
                    return GLOBAL;
                case LOCAL:
                    return LOCAL;
            }
        }
        return LOCAL;
    }
}
