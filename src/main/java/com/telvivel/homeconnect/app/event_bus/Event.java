package com.telvivel.homeconnect.app.event_bus;

/**
 * Base interface for all events routed via event bus.
 *
 * Event base interface used by Event Bus.
 * Every single event should be derived from this interface.
 */
public interface Event {
}
