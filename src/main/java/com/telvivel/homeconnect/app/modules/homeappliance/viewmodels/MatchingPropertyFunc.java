/*
 * Shared stateless Func1 that casts its input to GenericProperty, passes it to
 * HomeApplianceViewModel._lambda$getMatchingProperties$83, and returns that same property
 * unchanged.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.hcpservice.GenericProperty;

import rx.functions.Func1;

public final class MatchingPropertyFunc implements Func1 {
    public static final MatchingPropertyFunc instance = new MatchingPropertyFunc();

    @Override
    public final Object call(Object value) {
        GenericProperty property = (GenericProperty) value;
        HomeApplianceViewModel._lambda$getMatchingProperties$83(property);
        return property;
    }

    private MatchingPropertyFunc() {
        
    }
}
