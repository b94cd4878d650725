package com.telvivel.homeconnect.hcpservice;

/**
 * Bluetooth security level applied to connection establishments; only the value crosses to the
 * native core.
 */
public enum BTSecurityLevel {
    /**
     * NONE is the only level and the fallback, so every value maps to it.
     */
    NONE(0);

    private final int value;

    BTSecurityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value falls back to NONE.
     */
    public static BTSecurityLevel getBTSecurityLevel(int value) {
        // Linear search by value; with a single constant it finds NONE or falls through to it.
        for (BTSecurityLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return NONE;
    }
}
