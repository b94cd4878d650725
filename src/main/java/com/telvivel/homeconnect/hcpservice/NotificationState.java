/*
 * Converts a notification's state between ProtoNotificationState and this enum, and from plain
 * ints. OFF, PRESENT and CONFIRMED round-trip through fromProto and toProto, and anything
 * unmatched becomes UNDEFINED on either side.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationState;

public enum NotificationState {
    UNDEFINED(0),
    OFF(1),
    PRESENT(2),
    CONFIRMED(3);

    private final int value;

    private NotificationState(final int value) {
        this.value = value;
    }

    protected static NotificationState fromProto(ProtoNotificationState protoNotificationState) {
        switch (protoNotificationState) {
            case PROTO_STATE_OFF:
                return NotificationState.OFF;
            case PROTO_STATE_PRESENT:
                return NotificationState.PRESENT;
            case PROTO_STATE_CONFIRMED:
                return NotificationState.CONFIRMED;
            case PROTO_STATE_UNDEFINED:
            default:
                return NotificationState.UNDEFINED;
        }
    }

    /**
     * A null state throws NullPointerException from the switch; the default only catches non-null
     * constants without their own case.
     */
    protected static ProtoNotificationState toProto(NotificationState object) {
        switch (object) {
            case OFF:
                return ProtoNotificationState.PROTO_STATE_OFF;
            case PRESENT:
                return ProtoNotificationState.PROTO_STATE_PRESENT;
            case CONFIRMED:
                return ProtoNotificationState.PROTO_STATE_CONFIRMED;
            case UNDEFINED:
            default:
                return ProtoNotificationState.PROTO_STATE_UNDEFINED;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Selects by ordinal; with the constants declared 0 to 3 in order this equals value, so 2
     * gives PRESENT and 4 or -1 give UNDEFINED.
     */
    public static NotificationState getNotificationState(final int enumIndex) {
        if (enumIndex >= 0 && enumIndex < NotificationState.values().length) {
            return NotificationState.values()[enumIndex];
        } else {
            return UNDEFINED;
        }
    }
}
