package com.telvivel.homeconnect.app.core.events;

import ma.bindings.event.EventSource;

/**
 * App-wide requests to the appliance connections; each connection manager disconnects when
 * DISCONNECT_REQUESTED fires.
 */
public enum DisconnectEvents {
    DISCONNECT_REQUESTED;

    /**
     * An enum constant exists once, so all observers share this one source.
     */
    private final EventSource<Object> source = EventSource.create();

    public EventSource<Object> observe() {
        return source;
    }
}
