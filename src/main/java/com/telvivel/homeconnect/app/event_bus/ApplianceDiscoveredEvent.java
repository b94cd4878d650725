/*
 * Wraps one HomeApplianceDiscoveryResult for the event bus. The final field is set once, getResult
 * returns it unchanged, and the NonNull annotations mark that null is not expected.
 */
package com.telvivel.homeconnect.app.event_bus;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;

/**
 * Carries the result of an appliance discovery.
 */
public class ApplianceDiscoveredEvent implements Event {

    @NonNull
    private final HomeApplianceDiscoveryResult result;

    public ApplianceDiscoveredEvent(@NonNull HomeApplianceDiscoveryResult result) {
        this.result = result;
    }

    @NonNull
    public HomeApplianceDiscoveryResult getResult() {
        return result;
    }

}
