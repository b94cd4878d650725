/*
 * Wraps a fixed HomeApplianceGroup with an observable pairing-allowed flag that is set in the
 * constructor and can be changed later through pairingAllowedProperty.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class PairableHomeApplianceGroupImpl implements PairableHomeApplianceGroup {
    
	private final HomeApplianceGroup homeApplianceGroup;
	
	/**
	 * Forwards a set only when the Boolean reference changes; autoboxed arguments are Boolean.TRUE
	 * or Boolean.FALSE, so repeating the same flag compares equal by identity.
	 */
	protected final BaseProperty<Boolean> pairingAllowedProperty = new Value2<Boolean>() {
        @Override
        public void set(Boolean newValue) {
            final Boolean oldValue = this.get();
            if (newValue != oldValue) {
                super.set(newValue);
            }
        }
    };
    
    public PairableHomeApplianceGroupImpl(HomeApplianceGroup homeApplianceGroup, boolean isPairingAllowed) {
    	this.homeApplianceGroup = homeApplianceGroup;
    	this.pairingAllowedProperty.set(isPairingAllowed);
    }

    @Override
    public HomeApplianceGroup getGroup() {
        return homeApplianceGroup;
    }

    
	@Override
	public ObservableValue<Boolean> isPairingAllowed() {
		return pairingAllowedProperty;
	}
}
