/*
 * Immutable record of a paired appliance: internal id, identifier, name, group, and connection and
 * protection flags, all fixed in the constructor and returned unchanged by the getters. A change
 * in connection state therefore needs a new instance. No argument is checked, so null strings or a
 * null group are stored as given.
 */
package com.telvivel.homeconnect.hcpservice;

public class PairedHomeApplianceImpl implements PairedHomeAppliance {
    private final int internalId;
    private final String identifier;
    private final String name;

    private final HomeApplianceGroup group;
    private final boolean isConnected;
    private final boolean isProtected;

    public PairedHomeApplianceImpl(int internalId, String identifier, String name, HomeApplianceGroup group, boolean isConnected,
            boolean isProtected) {
        this.internalId = internalId;
        this.identifier = identifier;
        this.name = name;
        this.group = group;
        this.isConnected = isConnected;
        this.isProtected = isProtected;
    }

	@Override
	public HomeApplianceGroup getGroup() {
		return group;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public int getInternalID() {
		return internalId;
	}

	@Override
	public boolean getIsConnected() {
		return isConnected;
	}

	@Override
	public boolean getIsProtected() {
		return isProtected;
	}

	@Override
	public String getName() {
		return name;
	}
}
