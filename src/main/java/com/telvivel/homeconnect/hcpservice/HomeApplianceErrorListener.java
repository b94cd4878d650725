package com.telvivel.homeconnect.hcpservice;

/**
 * Notified by a {@link HomeAppliance} when the core reports a communication error for one of its
 * features.
 */
public interface HomeApplianceErrorListener {

    /**
     * The code is a String here, while applyCommunicationError of HomeApplianceTesting takes an
     * int.
     */
    void communicationError(String code, String message);
}
