/*
 * Holds the body of one interaction sent to the server. The uri is fixed when the request is
 * built, while properties, device info and timestamp stay null until their setters are called.
 * Subclasses add no fields, so every request type carries this same body.
 */
package com.quatato.android.infrastructure.server.requests;

import com.quatato.android.infrastructure.server.entitys.DeviceInfo;
import com.quatato.android.infrastructure.server.entitys.Property;

/**
 * Body of an interaction: the interaction uri, its properties, the device and the time it
 * happened.
 */
public class BaseRequest {

    private String uri;
    private Property[] properties;
    private DeviceInfo deviceInfo;
    /**
     * Boxed Long, so an unset timestamp stays null rather than 0.
     */
    private Long timestamp;

    public BaseRequest(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Property[] getProperties() {
        return properties;
    }

    public void setProperties(Property[] properties) {
        this.properties = properties;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
