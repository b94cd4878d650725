/*
 * An immutable value holding a partner's identifier, name, icon URL and description. Each is set
 * once by the constructor and exposed by a getter.
 */
package com.telvivel.homeconnect.app.services.rest.data;

/**
 * A partner that reorders consumables of an appliance.
 */
public class OrderingPartner {

    private final String identifier;
    private final String name;
    private final String iconUrl;
    private final String description;

    /**
     * No argument is checked, so any getter may return null.
     */
    public OrderingPartner(String identifier, String name, String iconUrl, String description) {
        this.identifier = identifier;
        this.name = name;
        this.iconUrl = iconUrl;
        this.description = description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }
}
