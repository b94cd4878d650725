/*
 * Defines the event-state enum for the protobuf lite runtime, used as field 2 of the event
 * message. Numbers 0 to 3 are the wire values. forNumber maps them back and gives null for any
 * other number, which the message's parser uses to keep such values as unknown fields, and which
 * the message's getter replaces with PROTO_EVENT_UNDEFINED.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class EventState {
  private EventState() {
  }
  public enum ProtoEventState
      implements Internal.EnumLite {
    PROTO_EVENT_UNDEFINED(0),
    PROTO_EVENT_OFF(1),
    PROTO_EVENT_PRESENT(2),
    PROTO_EVENT_CONFIRMED(3),
    ;

    public static final int PROTO_EVENT_UNDEFINED_VALUE = 0;
    public static final int PROTO_EVENT_OFF_VALUE = 1;
    public static final int PROTO_EVENT_PRESENT_VALUE = 2;
    public static final int PROTO_EVENT_CONFIRMED_VALUE = 3;


    @java.lang.Deprecated
    public static ProtoEventState valueOf(int value) {
      return forNumber(value);
    }

    /**
     * For example, forNumber(4) returns null. valueOf and internalValueMap both delegate here, so
     * the three always agree.
     */
    public static ProtoEventState forNumber(int value) {
      switch (value) {
        case 0: return PROTO_EVENT_UNDEFINED;
        case 1: return PROTO_EVENT_OFF;
        case 2: return PROTO_EVENT_PRESENT;
        case 3: return PROTO_EVENT_CONFIRMED;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ProtoEventState>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        ProtoEventState> internalValueMap =
          new Internal.EnumLiteMap<ProtoEventState>() {
            @Override
            public ProtoEventState findValueByNumber(int number) {
              return ProtoEventState.forNumber(number);
            }
          };

    @Override
    public final int getNumber() {
      return value;
    }

    private final int value;

    private ProtoEventState(int value) {
      this.value = value;
    }
  }


  /**
   * The enum's file declares no extensions, so this does nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
