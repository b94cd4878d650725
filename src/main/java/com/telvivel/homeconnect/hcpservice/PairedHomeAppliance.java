package com.telvivel.homeconnect.hcpservice;

/**
 * A home appliance paired with another one (appliance to appliance pairing).
 */
public interface PairedHomeAppliance {

    HomeApplianceGroup getGroup();

    String getIdentifier();

    /**
     * An int id, separate from the string that getIdentifier returns.
     */
    int getInternalID();

    boolean getIsConnected();

    boolean getIsProtected();

    String getName();
}
