package com.telvivel.homeconnect.hcpservice;

/**
 * A callback interface reporting the result of setting the Wi-Fi.
 */
public interface HomeApplianceSAPListener {

    /**
     * Called when setting the Wi-Fi has completed.
     * @param wiFiRegistrationResult indicating if the registration was successful
     */
    void setWifiCompleted(WiFiRegistrationResult wiFiRegistrationResult);

}
