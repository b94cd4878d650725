package com.telvivel.homeconnect.hcpservice;

/**
 * Lifecycle states of the service; INITIALIZED, ERROR and SHUTDOWN are the terminal outcomes of a
 * start attempt, while the others mark setup or pairing phases.
 */
public enum ServiceState {
    /**
     * The service is not initialized.
     */
    NOT_INITIALIZED,
    /**
     * The service is currently being initialized.
     */
    INITIALIZING,
    /**
     * DataModel is available for reading/writing States
     */
    DATA_MODEL_AVAILABLE,
    /**
     * The service is initialized successfully.
     */
    INITIALIZED,
    /**
     * The initialization has failed because credentials are missing.
     */
    NO_CREDENTIALS,
    /**
     * Exchanging credentials.
     */
    CREDENTIALS_EXCHANGE,
    /**
     * SoftAP is running.
     */
    SOFT_ACCESS_POINT,
    /**
     * The service is now in the bluetooth pairing process.
     */
    BLUETOOTH_PAIRING,
    /**
     * The service is now in a general error state.
     */
    ERROR,
    /**
     * The service is off after failure or shutdown started.
     */
    SHUTDOWN,
}
