/*
 * Defines a protobuf-lite enum of access levels and maps them to and from their wire numbers 0 to
 * 4. Each constant stores its number, getNumber returns it, and forNumber does the reverse lookup.
 * The value map hands that same lookup to the protobuf runtime. registerAllExtensions has an empty
 * body.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class Access {
  private Access() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public enum ProtoAccess
      implements Internal.EnumLite {
    PROTO_ACCESS_UNDEFINED(0),
    PROTO_ACCESS_NONE(1),
    PROTO_ACCESS_READ(2),
    PROTO_ACCESS_WRITE(3),
    PROTO_ACCESS_READWRITE(4),
    ;

    public static final int PROTO_ACCESS_UNDEFINED_VALUE = 0;
    public static final int PROTO_ACCESS_NONE_VALUE = 1;
    public static final int PROTO_ACCESS_READ_VALUE = 2;
    public static final int PROTO_ACCESS_WRITE_VALUE = 3;
    public static final int PROTO_ACCESS_READWRITE_VALUE = 4;


    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ProtoAccess valueOf(int value) {
      return forNumber(value);
    }

    public static ProtoAccess forNumber(int value) {
      switch (value) {
        case 0: return PROTO_ACCESS_UNDEFINED;
        case 1: return PROTO_ACCESS_NONE;
        case 2: return PROTO_ACCESS_READ;
        case 3: return PROTO_ACCESS_WRITE;
        case 4: return PROTO_ACCESS_READWRITE;
        // Any number outside 0 to 4 returns null rather than throwing. For example, forNumber(7)
        // gives null, so callers decoding wire values must check for it.
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ProtoAccess>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Holds no state of its own; every lookup goes through forNumber, so both paths give the same
     * result.
     */
    private static final Internal.EnumLiteMap<
        ProtoAccess> internalValueMap =
          new Internal.EnumLiteMap<ProtoAccess>() {
            @Override
            public ProtoAccess findValueByNumber(int number) {
              return ProtoAccess.forNumber(number);
            }
          };


    private final int value;

    private ProtoAccess(int value) {
      this.value = value;
    }
  }
}
