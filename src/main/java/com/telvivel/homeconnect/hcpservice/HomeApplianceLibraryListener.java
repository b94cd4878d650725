/*
 * Receives events from the native library instance, which gets this listener through
 * initHomeAppliance. States, connection types, errors and results arrive as raw ints. Larger
 * payloads such as paired appliances, pairable groups, entities, network information and appliance
 * descriptions arrive as byte arrays.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * Package-private, so only classes in this package can implement it.
 */
interface HomeApplianceLibraryListener {
    void stateChanged(int state);

    void connectionStateChanged(int connectionState);

    void errorStateChanged(int errorState);

    void paired(String id, String name);

    void pairedHAsChanged(byte[] bytes);

    void pairableGroupsChanged(byte[] bytes);

    void connectionEstablished(int connectionType, int activeConnectionType, String name);

    void entitiesChanged(byte[] bytes);

    void connectionErrorChanged(int connectionError);

    void connectedToHCAChanged(boolean hcaState);

    void btSecuritySetupCompleted(int btSecurityCompleted);

    void pairableIdentifiersChanged(byte[] bytes);

    void pairingCompleted(int result);

    void deregisterCompleted();

    void networkInformationChanged(byte[] information);

    void setWifiCompleted(int result);

    void hubCycleCompleted(int result);

    void connectionTypeChanged(int connectionType);

    void activeConnectionTypeChanged(int connectionType);

    void localIPChanged(String ip);

    void assistedPairingCompleted();

    void deleteRegistration();

    void communicationError(String code, String description);

    void updateHomeApplianceDescription(byte[] description);

}
