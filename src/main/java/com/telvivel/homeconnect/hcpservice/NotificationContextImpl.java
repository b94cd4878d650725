/*
 * Holds a notification's source, type and identifier, fixed at construction and returned as given
 * by the interface getters.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * Immutable notification context; type and identifier are null when the server sent none.
 */
public class NotificationContextImpl implements NotificationContext {

    private final String source;
    private final String type;
    private final String identifier;

    /**
     * Protected, so only subclasses and classes in this package can create instances.
     */
    protected NotificationContextImpl(String source, String type, String identifier) {
        this.source = source;
        this.type = type;
        this.identifier = identifier;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }
}
