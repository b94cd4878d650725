package com.telvivel.homeconnect.app.services.http;

/**
 * Used to define the priority of an HTTP request
 */
public enum HttpRequestPriority {
    /**
     * Larger numbers mean higher priority.
     */
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    private final int priority;

    HttpRequestPriority(final int prio) {
        priority = prio;
    }

    public int getPriority() {
        return priority;
    }
}
