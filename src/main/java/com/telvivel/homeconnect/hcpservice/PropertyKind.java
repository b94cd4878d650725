/*
 * Maps the protobuf property kind onto this enum; any value without a case falls out of the switch
 * and becomes UNDEFINED.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.Property;

public enum PropertyKind {
    UNDEFINED,
    STATUS,
    SETTING,
    OPTION,
    OTHER;

    /**
     * A null kind throws NullPointerException at the switch.
     */
    protected static PropertyKind fromProto(Property.ProtoProperty.ProtoPropertyKind kind) {
        switch (kind) {
        case PROTO_KIND_STATUS:
            return PropertyKind.STATUS;
        case PROTO_KIND_SETTING:
            return PropertyKind.SETTING;
        case PROTO_KIND_OPTION:
            return PropertyKind.OPTION;
        case PROTO_KIND_OTHER:
            return PropertyKind.OTHER;
        }
        return PropertyKind.UNDEFINED;
    }

}
