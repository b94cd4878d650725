package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.ProtoEventLevel;

/**
 * Level of an event that represents the importance of the event.
 *
 */
public enum EventLevel {
  // Undefined level.
  UNDEFINED(0),
  // Event interaction level is representing an information.
  INFO(1),
  // Event interaction level is representing an hint.
  HINT(2),
  // Event interaction level is representing an warning.
  WARNING(3),
  //  Event interaction level is representing an alert.
  ALERT(4),
  // Event interaction level is representing a critical event.
  CRITICAL(5);
  private final int value;

  private EventLevel(int value) {
    this.value = value;
  }

  /**
   * Every unknown or unset protobuf level falls back to UNDEFINED.
   */
  protected static EventLevel fromProto(ProtoEventLevel protoEventlevel) {
    switch (protoEventlevel) {
      case PROTO_LEVEL_ALERT:
        return EventLevel.ALERT;
      case PROTO_LEVEL_CRITICAL:
        return EventLevel.CRITICAL;
      case PROTO_LEVEL_HINT:
        return EventLevel.HINT;
      case PROTO_LEVEL_INFO:
        return EventLevel.INFO;
      case PROTO_LEVEL_WARNING:
        return EventLevel.WARNING;
      default:
        return EventLevel.UNDEFINED;
    }
  }

  /**
   * Returns the interaction level of the event.
   * Possible values are described in {@link EventLevel}.
   *
   * @param value The event interaction level.
   * @return The corresponding event interaction level constant.
   */
  public static EventLevel getEventLevel(final int value) {

    // The index is taken by ordinal, so the declaration order must stay 0 to 5. For example, 4
    // gives ALERT and -1 gives UNDEFINED.
    if (value >= 0 && value < values().length) {
      return values()[value];
    }
    else {
      return UNDEFINED;
    }
  }

  public int getValue() {
    return value;
  }
}
