package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import ma.bindings.property.ObservableValue;

/**
 * Definition of an event.
 *
 */
public interface Event {

  /**
   * This is the presence state of the event. state() gives its synchronisation state instead.
   */
  ObservableValue<EventState> eventState();
  /**
   * Returns the handling of the event. A handling represents the level
   * of interaction that is required to the end user
   */
  EventHandling getHandling();

  /**
   * Returns the key of the event.
   *
   * @return The key of the entity.
   */
  String getKey();

  /**
   * Returns the level of the event. An event level represents the importance of the event.
   */
  EventLevel getLevel();

  /**
   * Returns the parent of the event.
   *
   * @return The parent of the entity.
   */
  @Nullable
  EntityList getParent();


  ObservableValue<SynchronizationState> state();
}
