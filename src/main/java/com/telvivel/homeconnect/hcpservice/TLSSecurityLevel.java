package com.telvivel.homeconnect.hcpservice;

/**
 * TLS security level applied to connection establishments; only the value crosses to the native
 * core.
 */
public enum TLSSecurityLevel {
    NONE(0),
    MAXIMUM(1);

    /**
     * This int is what crosses to the core. ordinal() is not used, so reordering the constants
     * keeps the values.
     */
    private final int value;

    TLSSecurityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value falls back to NONE.
     */
    public static TLSSecurityLevel getTLSSecurityLevel(int value) {
        for (TLSSecurityLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return NONE;
    }
}
