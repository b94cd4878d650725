/*
 * Converts notification severities between ProtoNotificationLevel and this enum, and from plain
 * ints. The two switch methods mirror each other for HINT through CRITICAL, while
 * PROTO_LEVEL_UNDEFINED, any proto constant without its own case and UNDEFINED all map to the
 * undefined side. The constants are declared in rising value order, and getNotificationLevel
 * depends on that order.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationLevel;

public enum NotificationLevel {
    UNDEFINED(0),
    HINT(1),
    WARNING(2),
    ALERT(3),
    CRITICAL(4);

    private final int value;

    private NotificationLevel(final int value) {
        this.value = value;
    }

    protected static NotificationLevel fromProto(ProtoNotificationLevel protoNotificationLevel) {
        switch (protoNotificationLevel) {
            case PROTO_LEVEL_HINT:
                return NotificationLevel.HINT;
            case PROTO_LEVEL_WARNING:
                return NotificationLevel.WARNING;
            case PROTO_LEVEL_ALERT:
                return NotificationLevel.ALERT;
            case PROTO_LEVEL_CRITICAL:
                return NotificationLevel.CRITICAL;
            case PROTO_LEVEL_UNDEFINED:
            default:
                return NotificationLevel.UNDEFINED;
        }
    }

    protected static ProtoNotificationLevel toProto(NotificationLevel object) {
        switch (object) {
            case HINT:
                return ProtoNotificationLevel.PROTO_LEVEL_HINT;
            case WARNING:
                return ProtoNotificationLevel.PROTO_LEVEL_WARNING;
            case ALERT:
                return ProtoNotificationLevel.PROTO_LEVEL_ALERT;
            case CRITICAL:
                return ProtoNotificationLevel.PROTO_LEVEL_CRITICAL;
            case UNDEFINED:
            default:
                return ProtoNotificationLevel.PROTO_LEVEL_UNDEFINED;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Indexes values() by ordinal, which equals value because the constants are declared 0 to 4 in
     * order; so 3 yields ALERT, while 5 or any negative yields UNDEFINED instead of throwing.
     */
    public static NotificationLevel getNotificationLevel(final int enumIndex) {
        if (enumIndex >= 0 && enumIndex < NotificationLevel.values().length) {
            return NotificationLevel.values()[enumIndex];
        } else {
            return UNDEFINED;
        }
    }

}
