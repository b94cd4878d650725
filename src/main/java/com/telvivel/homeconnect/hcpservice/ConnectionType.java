package com.telvivel.homeconnect.hcpservice;

/**
 * How the app reaches a home appliance. The native core reports these as ordinals, so values
 * equal ordinals.
 */
public enum ConnectionType {
    /**
     * When adding constants, keep each value equal to its ordinal.
     */
    UNDEFINED(0),
    LOCAL(1),
    CLOUD(2),
    AUTOMATIC(3);

    private final int value;

    ConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
