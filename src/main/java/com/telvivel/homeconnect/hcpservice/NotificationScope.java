/*
 * Converts notification scope between ProtoNotificationScope and this enum, and from plain ints.
 * GLOBAL and LOCAL round-trip through fromProto and toProto, and every other input on either side
 * maps to UNDEFINED.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationScope;

public enum NotificationScope {
    UNDEFINED(0),
    GLOBAL(1),
    LOCAL(2);

    private final int value;

    private NotificationScope(final int value) {
        this.value = value;
    }

    protected static NotificationScope fromProto(ProtoNotificationScope protoNotificationScope) {
        switch (protoNotificationScope) {
            case PROTO_SCOPE_GLOBAL:
                return NotificationScope.GLOBAL;
            case PROTO_SCOPE_LOCAL:
                return NotificationScope.LOCAL;
            case PROTO_SCOPE_UNDEFINED:
            default:
                return NotificationScope.UNDEFINED;
        }
    }

    protected static ProtoNotificationScope toProto(NotificationScope object) {
        switch (object) {
            case GLOBAL:
                return ProtoNotificationScope.PROTO_SCOPE_GLOBAL;
            case LOCAL:
                return ProtoNotificationScope.PROTO_SCOPE_LOCAL;
            case UNDEFINED:
            default:
                return ProtoNotificationScope.PROTO_SCOPE_UNDEFINED;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * The index is the ordinal; it equals value only because the constants are declared in order
     * 0, 1, 2, so 2 gives LOCAL and 7 gives UNDEFINED.
     */
    public static NotificationScope getNotificationScope(final int enumIndex) {
        if (enumIndex >= 0 && enumIndex < NotificationScope.values().length) {
            return NotificationScope.values()[enumIndex];
        } else {
            return UNDEFINED;
        }
    }
}
