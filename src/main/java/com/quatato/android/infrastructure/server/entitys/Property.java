package com.quatato.android.infrastructure.server.entitys;

/**
 * One custom property (key and value) sent with an interaction.
 */
public class Property {

    private String key;
    private String value;

    /**
     * Both may be null; nothing is checked here.
     */
    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
