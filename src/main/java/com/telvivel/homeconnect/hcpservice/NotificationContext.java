package com.telvivel.homeconnect.hcpservice;

/**
 * What a server notification is about: its source, and optionally a type and an identifier.
 */
public interface NotificationContext {

    String getSource();

    /**
     * Like getIdentifier, this may be null when the server sent no type.
     */
    String getType();

    String getIdentifier();
}
