package com.telvivel.homeconnect.app.services.rest.data;

/**
 * The server's answer to registering a smart device: the id of the stored resource.
 */
public class SmartDeviceResponse {

    /**
     * Null until set, and whenever the answer carries no resource id.
     */
    private String resourceId;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
