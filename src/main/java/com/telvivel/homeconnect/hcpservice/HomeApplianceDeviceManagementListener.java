package com.telvivel.homeconnect.hcpservice;

/**
 * Allows the caller to get notified about device management operations.
 */
public interface HomeApplianceDeviceManagementListener {
    /**
     * Is called when the connection to the home appliance is established again.
     */
    void connectionEstablished(ConnectionType from, ConnectionType to, String url);

    /**
     * Is called when a device management operation requires to delete the registration.
     */
    void deleteRegistration();

    /**
     * Is called after the Home Appliance was successfully deregistered.
     */
    void deregisterCompleted();

    /**
     * Is called after the Home Appliance assisted pairing was completed.
     */
    void assistedPairingCompleted();
}
