package com.telvivel.homeconnect.hcpservice;

/**
 * Connection state of a home appliance or of the HCA link; the native core reports it as an
 * ordinal.
 */
public enum ConnectionState {
    /**
     * The order must follow the core's ordinals; do not reorder these constants.
     */
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
