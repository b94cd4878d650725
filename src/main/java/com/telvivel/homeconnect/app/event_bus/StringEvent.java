/*
 * Wraps one string for the event bus, and getText returns it unchanged.
 */
package com.telvivel.homeconnect.app.event_bus;

/**
 * Carries string message.
 */
public class StringEvent implements Event {

    private final String text;

    public StringEvent(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
