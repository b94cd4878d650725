/*
 * Immutable value holder: the constructor takes all sixteen parts in a fixed order and stores them
 * without checks, and the getters return them unchanged. Any part may be null if the caller passes
 * null.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * Basic information of the communication module of a home appliance. The last five parts are
 * null when the module did not report them.
 */
public class COMBasicInfo {

    private final String identifier;
    private final String eNumber;
    private final ProductBrand brand;
    private final String vib;
    private final String mac;
    private final String version;
    private final String softwareVersion;
    private final String hardwareVersion;
    private final String deviceType;
    private final String deviceInfo;
    private final String customerIndex;
    private final String serialNumber;
    private final String fdString;
    private final String shipSki;
    private final String shipPin;
    /**
     * Boxed so that an unreported count can be null; unboxing it to an int would then throw a
     * NullPointerException.
     */
    private final Integer wifiInterfaces;

    /**
     * Most parameters are adjacent Strings, so swapping two of them still compiles. Call sites
     * must keep this exact order, for example softwareVersion before hardwareVersion and shipSki
     * before shipPin.
     */
    public COMBasicInfo(String identifier, String eNumber, ProductBrand brand, String vib, String mac, String version,
                        String softwareVersion, String hardwareVersion, String deviceType, String deviceInfo,
                        String customerIndex, String serialNumber, String fdString, String shipSki, String shipPin,
                        Integer wifiInterfaces) {
        // The Strings and the Integer are immutable, so storing the references is enough to keep
        // those parts fixed.
        this.identifier = identifier;
        this.eNumber = eNumber;
        this.brand = brand;
        this.vib = vib;
        this.mac = mac;
        this.version = version;
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.deviceType = deviceType;
        this.deviceInfo = deviceInfo;
        this.customerIndex = customerIndex;
        this.serialNumber = serialNumber;
        this.fdString = fdString;
        this.shipSki = shipSki;
        this.shipPin = shipPin;
        this.wifiInterfaces = wifiInterfaces;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String geteNumber() {
        return eNumber;
    }

    public ProductBrand getBrand() {
        return brand;
    }

    public String getVib() {
        return vib;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFdString() {
        return fdString;
    }

    public String getShipSki() {
        return shipSki;
    }

    public String getShipPin() {
        return shipPin;
    }
}
