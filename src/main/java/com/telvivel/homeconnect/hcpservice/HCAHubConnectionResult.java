package com.telvivel.homeconnect.hcpservice;

/**
 * Result of a request to connect the HCA to a specified HCA hub
 * id.
 */
public enum HCAHubConnectionResult {
    /**
     * The int passed in is what getValue returns; adding or reordering constants must keep these
     * numbers unchanged.
     */
    UNDEFINED(0),                   // The result has not been determined
    NO_HUB_SUPPLIED(1),             // No hub was supplied
    INVALID_HUB_SUPPLIED(2),        // An invalid hub was supplied
    INVALID_ED_DATA_SUPPLIED(3),    // Invalid ED data was supplied
    ALREADY_CONNECTED(4),           // The HCA was already connected to the specified hub
    NEW_HUB_CONNECTED(5),           // The HCA connected to a new hub
    UNSUPPORTED(6),                 // The HCA does not support hub connections
    UNAVAILABLE(7),                 // The HCA is unavailable to receive hub requests
    HUB_CONNECTION_TIMEOUT(8),      // Could not establish connection with Hub, timeout occurred
    OTHER(9);                       // Any other error

    private final int value;

    HCAHubConnectionResult(int value) {
        this.value = value;
    }

    /**
     * Returns the explicit number given to this result, not its ordinal.
     */
    public int getValue() {
        return value;
    }
}
