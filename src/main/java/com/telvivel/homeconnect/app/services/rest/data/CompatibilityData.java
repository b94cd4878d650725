package com.telvivel.homeconnect.app.services.rest.data;

/**
 * Whether the server still supports this client and whether an update of the app is available;
 * either is null when the answer leaves it out.
 */
public class CompatibilityData {

    /**
     * Boxed so that null can mean the answer left the value out; unboxing a null throws
     * NullPointerException.
     */
    private final Boolean clientSupported;
    private final Boolean updateAvailable;

    /**
     * Both fields are final, so the object never changes after construction.
     */
    public CompatibilityData(Boolean clientSupported, Boolean updateAvailable) {
        this.clientSupported = clientSupported;
        this.updateAvailable = updateAvailable;
    }

    public Boolean getClientSupported() {
        return clientSupported;
    }

    public Boolean getUpdateAvailable() {
        return updateAvailable;
    }
}
