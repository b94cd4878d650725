/*
 * Maps access rights between the protobuf ProtoAccess enum, plain integers and this enum. Each
 * constant's value equals its ordinal, so getAccess can index values() directly; anything unknown
 * or out of range falls back to UNDEFINED.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.Access.ProtoAccess;

public enum Access {
    UNDEFINED(0),
    NONE(1),
    READ(2),
    WRITE(3),
    READWRITE(4);

    private final int value;

    Access(int value) {
        this.value = value;
    }

    /**
     * Any ProtoAccess constant not listed takes the default branch and becomes UNDEFINED; a null
     * argument throws NullPointerException at the switch.
     */
    protected static Access fromProto(ProtoAccess access) {
        switch (access) {
            case PROTO_ACCESS_NONE:
                return NONE;
            case PROTO_ACCESS_READ:
                return READ;
            case PROTO_ACCESS_WRITE:
                return WRITE;
            case PROTO_ACCESS_READWRITE:
                return READWRITE;
            case PROTO_ACCESS_UNDEFINED:
            default:
                return UNDEFINED;
        }
    }

    protected static ProtoAccess toProto(Access access) {
        switch (access) {
            case NONE:
                return ProtoAccess.PROTO_ACCESS_NONE;
            case READ:
                return ProtoAccess.PROTO_ACCESS_READ;
            case WRITE:
                return ProtoAccess.PROTO_ACCESS_WRITE;
            case READWRITE:
                return ProtoAccess.PROTO_ACCESS_READWRITE;
            case UNDEFINED:
            default:
                return ProtoAccess.PROTO_ACCESS_UNDEFINED;
        }
    }

    /**
     * Indexes by ordinal, which matches value here: getAccess(2) returns READ, while getAccess(-1)
     * or getAccess(5) returns UNDEFINED.
     */
    public static Access getAccess(int ordinal) {
        if (ordinal >= 0 && ordinal < Access.values().length) {
            return Access.values()[ordinal];
        }
        return UNDEFINED;
    }

    public int getValue() {
        return value;
    }
}
