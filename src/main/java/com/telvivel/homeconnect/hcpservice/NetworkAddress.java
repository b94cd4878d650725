/*
 * Immutable holder of four values, set once by the constructor and returned unchanged by the
 * getters.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * One IP address of a network interface, with its prefix size, gateway and DNS server.
 */
public class NetworkAddress {

    private final String address;
    /**
     * The prefix length of the address, for example 24 for the netmask 255.255.255.0.
     */
    private final int prefixSize;
    private final String gatewayAddress;
    private final String dnsAddress;

    /**
     * The values are stored as given; the strings are not parsed or checked to be addresses.
     */
    public NetworkAddress(String address, int prefixSize, String gatewayAddress, String dnsAddress) {
        this.address = address;
        this.prefixSize = prefixSize;
        this.gatewayAddress = gatewayAddress;
        this.dnsAddress = dnsAddress;
    }

    public String getAddress() {
        return address;
    }

    public int getPrefixSize() {
        return prefixSize;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public String getDnsAddress() {
        return dnsAddress;
    }
}
