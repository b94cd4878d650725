/*
 * Wraps one Error for the event bus, and getError returns the reference it was given.
 */
package com.telvivel.homeconnect.app.event_bus;

import com.telvivel.homeconnect.app.services.error.Error;

/**
 * Carries error.
 */

public class ErrorEvent implements Event {

    private final Error error;

    public ErrorEvent(final Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
