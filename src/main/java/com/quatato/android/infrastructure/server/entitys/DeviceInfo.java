/*
 * Plain mutable holder of app, OS, device, locale, network and location details. Every field has a
 * getter and a setter that store and return the value as given, with no checks or defaults.
 */
package com.quatato.android.infrastructure.server.entitys;

/**
 * Device details sent with interactions; a location is only set once it was updated.
 */
public class DeviceInfo {

    /**
     * Text fields stay null until their setter is called.
     */
    private String appName;
    private String appVersion;
    private String osName;
    private String osVersion;
    private String deviceType;
    private String manufacturer;
    private String model;
    private String locale;
    private String ipAddress;
    /**
     * The location fields are boxed so they can stay null while no location is known; a primitive
     * would read 0.0, which is itself a valid coordinate.
     */
    private Double locLatitude;
    private Double locLongitude;
    private Double locHorzAccuracy;
    private Long locLastUpdated;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getOsName() { return osName; }
    public void setOsName(String osName) { this.osName = osName; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    /**
     * Unboxing a location getter's null into a primitive, as in double lat = getLocLatitude(),
     * throws NullPointerException, so a null check must come first.
     */
    public Double getLocLatitude() { return locLatitude; }
    public void setLocLatitude(Double locLatitude) { this.locLatitude = locLatitude; }
    public Double getLocLongitude() { return locLongitude; }
    public void setLocLongitude(Double locLongitude) { this.locLongitude = locLongitude; }
    public Double getLocHorzAccuracy() { return locHorzAccuracy; }
    public void setLocHorzAccuracy(Double locHorzAccuracy) { this.locHorzAccuracy = locHorzAccuracy; }
    /**
     * Null until a location update sets it; read it as a Long, not a long.
     */
    public Long getLocLastUpdated() { return locLastUpdated; }
    public void setLocLastUpdated(Long locLastUpdated) { this.locLastUpdated = locLastUpdated; }
}
