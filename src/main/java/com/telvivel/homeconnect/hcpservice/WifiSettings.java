/*
 * Holds the settings of one wifi interface, all of them fixed at construction: interface id, ssid,
 * host name and IPv4 and IPv6 addresses. Anyone can build one with the public constructor. The
 * protected constructor omits the host name and stores an empty string, so getHostName is not null
 * on that path.
 */
package com.telvivel.homeconnect.hcpservice;

public class WifiSettings {

    /**
     * This class represents the current wifi interface settings
     */
	public WifiSettings(int interfaceId, String ssid, String hostName, NetworkAddress ipv4Address, NetworkAddress ipv6Address) {
        this.interfaceId = interfaceId;
        this.ssid = ssid;
        this.hostName = hostName;
        this.ipv4Address = ipv4Address;
        this.ipv6Address = ipv6Address;
	}

    private final int interfaceId;
    private final String ssid;
    private final String hostName;
    private final NetworkAddress ipv4Address;
    private final NetworkAddress ipv6Address;

    /**
     * Protected, unlike the other getters, so only this package and subclasses can read the host
     * name.
     */
    protected String getHostName() { return hostName; }

    public int getInterfaceId() { return interfaceId; }

    public NetworkAddress getIpv4() { return ipv4Address; }

    public NetworkAddress getIpv6() { return ipv6Address; }

    public String getSsid() { return ssid; }

    /**
     * Used where no host name is known; the other four fields are set exactly as in the public
     * constructor.
     */
    protected WifiSettings(int interfaceId, String ssid, NetworkAddress ipv4Address, NetworkAddress ipv6Address) {
        this.interfaceId = interfaceId;
        this.ssid = ssid;
        this.hostName = "";
        this.ipv4Address = ipv4Address;
        this.ipv6Address = ipv6Address;
    }
}
