/*
 * Receives pairing events: the paired appliance's id and name, and typed results for BT security
 * setup, pairing completion and hub cycle.
 */
package com.telvivel.homeconnect.hcpservice;

public interface HomeAppliancePairingListener {
    void pairedHomeAppliance(String id, String name);

    void btSecuritySetupCompleted(BTSecurityCompletedResult result);

    void pairingCompleted(PairingCompletedResult result);
    
    void hubCycleCompleted(HCAHubConnectionResult result);
}
