package com.telvivel.homeconnect.hcpservice;

import java.net.URI;
import java.util.List;

import ma.bindings.property.ObservableValue;

/**
 * Connection to a home appliance.
 * Create it via {@link HomeApplianceFactory#createHomeAppliance}.
 */
public interface HomeAppliance extends HomeApplianceActions {

    /**
     * Returns the active connection type.
     *
     * @return the active connection type.
     */
    ObservableValue<ConnectionType> activeConnectionType();

    /**
     * Adds a listener for device management notifications.
     *
     * @param listener the listener
     */
    void addDeviceManagementListener(HomeApplianceDeviceManagementListener listener);

    /**
     * Adds a listener for error notifications.
     *
     * @param listener the listener to be added
     */
    void addErrorListener(HomeApplianceErrorListener listener);

    /**
     * Adds a listener for pairing notifications.
     *
     * @param listener the listener to be added
     */
    void addPairingListener(HomeAppliancePairingListener listener);

    /**
     * Adds a listener for SAP notifications.
     *
     * @param listener the listener to be added
     */
    void addSAPListener(HomeApplianceSAPListener listener);

    /**
     * Changes the connection type for this home appliance.
     *
     * @param connectionType Type of connection to change to.
     */
    void changeConnectionType(ConnectionType connectionType);

    /**
     * Sets local home appliance address.
     *
     * @param uri address to update.
     */
    void changeLocalAddress(final URI uri);

    /**
     * Returns the COM info.
     *
     * @return the COM info
     */
    ObservableValue<COMBasicInfo> comInfo();

    /**
     * Establishes the connection with the home appliance
     */
    void connect();

    /**
     * Is HomeAppliance connected to HCA hub
     *
     * @return true if HA is connected to HCA hub
     */
    ObservableValue<Boolean> connectedToHCA();

    /**
     * Returns the error of the connection to the home appliance.
     *
     * @return the connection error
     */
    ObservableValue<ConnectionError> connectionError();

    /**
     * Returns the state of the connection to the home appliance.
     *
     * @return the connection state
     */
    ObservableValue<ConnectionState> connectionState();

    /**
     * Returns the connection type.
     *
     * @return the connection type.
     */
    ObservableValue<ConnectionType> connectionType();

    /**
     * Request to deregister the paired Home Appliance from the HCA.
     *
     * @param homeApplianceID identifier of the paired home appliance
     */
    boolean deregisterPairedHomeAppliance(String homeApplianceID);

    /**
     * Removes the connection with the home appliance
     */
    void disconnect();

    /**
     * Returns the state of an occurred error.
     *
     * @return the error state
     */
    ObservableValue<ErrorState> errorState();

    /**
     * Returns configuration for current HomeAppliance
     *
     * @return configuration for current HomeAppliance
     */
    HomeApplianceConfiguration getHomeApplianceConfiguration();

    /**
     * Returns the description of this HomeAppliance
     *
     * @return the description of this HomeAppliance
     */
    HomeApplianceDescription getHomeApplianceDescription();

    /**
     * Returns all programDescriptions for the specified ProgramCategory module
     *
     * @param programCategoryKey The key of the ProgramCategory module.
     */
    List<ProgramDescription> getPrograms(String programCategoryKey);

    /**
     * Checks if the specified ProgramCategory contains any programs.
     *
     * @param programCategoryKey The key of the ProgramCategory module.
     * @return true if the specified ProgramCategory contains programs, false otherwise.
     */
    boolean hasPrograms(String programCategoryKey);

    /**
     * Checks if network setting can be called on this appliance.
     *
     * @return true if extended network settings are supported
     */
    boolean isExtendedNetworkSettingSupported();

    /**
     * Parses a JSON string and returns the typed parsed value
     *
     * @param json    The JSON string to be parsed
     * @param desckey The description key name of the object to be searched
     * @return The value of the parsed key
     */
    Object parsedValueFromJSONForKey(String json, String desckey);

    /**
     * Takes no arguments and gives no result, so any effect shows only through the observable
     * values and listeners of this appliance.
     */
    void registrationPerformed();

    /**
     * Removes a listener for device management notifications.
     *
     * @param listener the listener
     */
    void removeDeviceManagementListener(HomeApplianceDeviceManagementListener listener);

    /**
     * Removes a listener for error notifications.
     *
     * @param listener the listener to be removed
     */
    void removeErrorListener(HomeApplianceErrorListener listener);

    /**
     * Removes a listener for pairing notifications.
     *
     * @param listener the listener to be removed
     */
    void removePairingListener(HomeAppliancePairingListener listener);

    /**
     * Removes a listener for SAP notifications.
     *
     * @param listener the listener to be removed
     */
    void removeSAPListener(HomeApplianceSAPListener listener);

    /**
     * Returns the state of the service layer.
     *
     * @return the HomeAppliance state
     */
    ObservableValue<ServiceState> serviceState();

    /**
     * Set selected wifi configuration.
     *
     * @param networks List with wifi settings.
     */
    boolean setWifiSettings(List<WifiSettings> networks);

    /**
     * Terminates the HomeAppliance instance.
     */
    void shutdown();

    /**
     * Starts pairing with the home appliance.
     */
    void startPairing();

    /**
     * Starts the pairing algorithm on a remote device.
     *
     * @param remoteAppliance identifies the appliance that this application will control after
     *                        a successful pairing process, may be null.
     */
    boolean startPairingOtherHomeAppliance(String remoteAppliance);

    /**
     * Use mDNS detected addresses to perform reconnect.
     *
     * @param ips addresses detected via mDNS
     */
    void updateMdnsAddresses(String[] ips);
}
