/*
 * Exposes the appliance power state held by HomeApplianceViewModel as a bindable Boolean value.
 * Reads come from the view model. Observing combines this property's own stream with the view
 * model's power-state stream through BooleanPairAction. A write that changes the state is sent to
 * the view model instead of being stored here.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import ma.bindings.property.Value2;

import rx.Observable;

class PowerStateProperty extends Value2<Boolean> {

    final HomeApplianceViewModel homeApplianceViewModel;

    PowerStateProperty(HomeApplianceViewModel homeApplianceViewModel, Boolean value) {
        super(value);
        this.homeApplianceViewModel = homeApplianceViewModel;
    }

    @Override
    public Boolean get() {
        return homeApplianceViewModel.getPowerState();
    }

    @Override
    public Observable<Boolean> observe() {
        return Observable.combineLatest(super.observe(), homeApplianceViewModel.getPowerStateObservable(), BooleanPairAction.INSTANCE);
    }

    @Override
    public void set(Boolean state) {
        // Null writes are ignored. A value different from the current power state goes to
        // setPowerState with false, and the local value is left untouched.
        if(state != null) {
            Boolean current = get();
            if (!state.equals(current)) {
                homeApplianceViewModel.setPowerState(state, false);
            } else {
                // default behavior, set the state
                super.set(state);
            }
        }
    }

    // Combiner for observe(): the appliance power state takes precedence over the property's own value.
    static Boolean access$3300(Boolean propertyValue, Boolean powerState) {
        // Returns only the second argument; the property's own value is ignored.
        return powerState;
    }

}
