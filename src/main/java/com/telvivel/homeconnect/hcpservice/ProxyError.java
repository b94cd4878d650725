/*
 * Enumerates proxy error codes, each with a fixed int from 0 to 9 that getValue returns; nothing
 * here converts an int back to a constant.
 */
package com.telvivel.homeconnect.hcpservice;

public enum ProxyError {
    UNDEFINED(0),
    NONE(1),
    CHANNEL_MISSMATCH(2),
    HCA_CONNECTION(3),
    APPLIANCE_MISSMATCH(4),
    INVALID_FORMAT(5),
    NO_CONNECTION(6),
    NO_AUTH_TOKEN(7),
    ADD_FAILED(8),
    REMOVE_FAILED(9);

    private final int value;

    private ProxyError(final int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
}
