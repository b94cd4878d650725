/*
 * Callback interface whose single method receives one of five HomeApplianceDiscoveryState values.
 */
package com.telvivel.homeconnect.hcpservice;

public interface HomeApplianceDiscoveryStateListener {

    enum HomeApplianceDiscoveryState {
        IDLE,
        STARTING,
        ERROR,
        WORKING,
        STOPPING
    }

    void stateChanged(HomeApplianceDiscoveryState state);
}
