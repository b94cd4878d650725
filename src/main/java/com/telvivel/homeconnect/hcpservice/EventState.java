/*
 * Names the states an event can be in and converts them to wire strings and from protobuf values.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.EventState.ProtoEventState;

/**
 * Represents the state of an event.
 *
 *
 */
public enum EventState {

    // No valid value.
    UNDEFINED,
    // Event is inactive.
    OFF,
    // Event is present.
    PRESENT,
    // Event is confirmed.
    CONFIRMED;

    /**
     * Maps OFF, PRESENT and CONFIRMED to their wire names; UNDEFINED, and any other constant,
     * gives the literal "undefined".
     */
    protected static String toWireName(EventState state) {
        switch (state) {
            case OFF:
                return "BSH.Common.EnumType.EventPresentState.Off";
            case PRESENT:
                return "BSH.Common.EnumType.EventPresentState.Present";
            case CONFIRMED:
                return "BSH.Common.EnumType.EventPresentState.Confirmed";
            default:
                return "undefined";
        }
    }

    /**
     * Any protobuf constant not matched below, including an unrecognised one, falls back to
     * UNDEFINED.
     */
    protected static EventState fromProto(ProtoEventState protoEventState) {
        switch (protoEventState) {
            case PROTO_EVENT_OFF:
                return EventState.OFF;
            case PROTO_EVENT_CONFIRMED:
                return EventState.CONFIRMED;
            case PROTO_EVENT_PRESENT:
                return EventState.PRESENT;
            default:
                return EventState.UNDEFINED;
        }

    }

}
