/*
 * Holds an ssid string and an rssi integer, both fixed by the protected constructor.
 */
package com.telvivel.homeconnect.hcpservice;

public class WifiNetworks {
    private final String ssid;
    private final int rssi;

    protected WifiNetworks(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }
}
