package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.Event.ProtoEvent.ProtoEventHandling;

/**
 * Event handling that represents the level of interaction required to the end user.
 *
 */
public enum EventHandling {
  // Undefined handling.
  UNDEFINED(0),
  // Event without interaction.
  NONE(1),
  // Decision handling of the event.
  DECISION(2),
  // Acknowledge handling of the event.
  ACKNOWLEDGE(3);

  private final int value;

  private EventHandling(int value) {
    this.value = value;
  }

  protected static EventHandling fromProto(ProtoEventHandling protoEventHandling) {
    switch(protoEventHandling) {
      case PROTO_HANDLING_NONE:
        return EventHandling.NONE;
      case PROTO_HANDLING_ACKNOWLEDGE:
        return EventHandling.ACKNOWLEDGE;
      case PROTO_HANDLING_DECISION:
        return EventHandling.DECISION;
      // Any unknown or unset protobuf value, including one added to the proto later, maps to
      // UNDEFINED.
      default:
        return EventHandling.UNDEFINED;
    }
  }

  /**
   * Returns the interaction level of the event handling.
   * Possible values are described in {@link EventHandling}.
   *
   * @param value The event interaction level.
   * @return The corresponding event interaction level constant.
   */
  public static EventHandling getEventHandling(final int value) {

    // The index is taken by ordinal. This matches the value field only while declaration order
    // equals the numbering 0 to 3. For example, 2 gives DECISION and 7 gives UNDEFINED.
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
