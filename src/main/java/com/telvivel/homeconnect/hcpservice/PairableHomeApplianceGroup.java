/*
 * Pairs an appliance group with an observable flag that says whether pairing it is allowed.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.ObservableValue;

public interface PairableHomeApplianceGroup {
	public HomeApplianceGroup getGroup();
	
	public ObservableValue<Boolean> isPairingAllowed();
}
