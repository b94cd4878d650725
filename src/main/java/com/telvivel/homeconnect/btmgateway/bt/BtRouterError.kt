package com.telvivel.homeconnect.btmgateway.bt

/**
 * Types of errors reported by BtRouter.
 *
 */
public enum class BtRouterError {
    /**
     * Connection can not be performed due to value of connection identifier that is being provided along with connection request.
     */
    INCORRECT_CONNECTION_DEVICE_ID,
    /**
     * Raised when an appliance refuses the move to CONNECTING.
     */
    WRONG_STATE_TRANSITION,
    /**
     * Raised for payloads under 6 bytes, among others.
     */
    PACKET_OUT_OF_BOUNDS,
    PACKET_DUPLICATE_NUMBER,
    PACKET_APPEND_FOREIGN_ID,
    PACKET_NULL_PACKET
}
