/*
 * Pairs any object with a UUID in one event. Both values are fixed at construction and returned
 * unchanged by the getters.
 */
package com.telvivel.homeconnect.app.event_bus;

import java.util.UUID;

/**
 * Carries an object together with a UUID.
 */
public class ObjectUuidEvent implements Event {

    private final Object object;

    private final UUID uuid;

    public ObjectUuidEvent(final Object object, final UUID uuid) {
        this.object = object;
        this.uuid = uuid;
    }

    public Object getObject() {
        return object;
    }

    public UUID getUuid() {
        return uuid;
    }

}
