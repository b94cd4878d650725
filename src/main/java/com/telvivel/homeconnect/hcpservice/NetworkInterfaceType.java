/*
 * Maps network interface kinds between the protobuf enum ProtoNetworkInterfaceType and this enum,
 * and from plain ints. fromProto and toProto are inverses for WIFI and ETHERNET, and anything else
 * on either side becomes UNDEFINED, so unmatched wire values degrade instead of failing.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInterfaceType.ProtoNetworkInterfaceType;

public enum NetworkInterfaceType {
    UNDEFINED(0),
    WIFI(1),
    ETHERNET(2);

    private final int value;

    private NetworkInterfaceType(final int value) {
        this.value = value;
    }

    /**
     * A null argument throws NullPointerException at the switch before the default branch can
     * apply.
     */
    protected static NetworkInterfaceType fromProto(ProtoNetworkInterfaceType protoNetworkInterfaceType) {
        switch (protoNetworkInterfaceType) {
            case PROTO_NET_INT_TYPE_WIFI:
                return NetworkInterfaceType.WIFI;
            case PROTO_NET_INT_TYPE_ETHERNET:
                return NetworkInterfaceType.ETHERNET;
            case PROTO_NET_INT_TYPE_UNDEFINED:
            default:
                return NetworkInterfaceType.UNDEFINED;
        }
    }

    protected static ProtoNetworkInterfaceType toProto(NetworkInterfaceType InterfaceType) {
        switch (InterfaceType) {
            case WIFI:
                return ProtoNetworkInterfaceType.PROTO_NET_INT_TYPE_WIFI;
            case ETHERNET:
                return ProtoNetworkInterfaceType.PROTO_NET_INT_TYPE_ETHERNET;
            case UNDEFINED:
            default:
                return ProtoNetworkInterfaceType.PROTO_NET_INT_TYPE_UNDEFINED;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up by ordinal, not by value; the two match for each constant because they are declared
     * 0, 1, 2 in order, so 1 gives WIFI while 3 or -1 give UNDEFINED.
     */
    public static NetworkInterfaceType getNetworkInterfaceType(final int enumIndex) {
        if (enumIndex >= 0 && enumIndex < NetworkInterfaceType.values().length) {
            return NetworkInterfaceType.values()[enumIndex];
        } else {
            return UNDEFINED;
        }
    }
}
