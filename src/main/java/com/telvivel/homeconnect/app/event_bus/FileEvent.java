/*
 * Wraps one File for the event bus and returns it unchanged.
 */
package com.telvivel.homeconnect.app.event_bus;

import java.io.File;

/**
 * Carries file object.
 */
public class FileEvent implements Event {

    private final File file;

    public FileEvent(final File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

}
