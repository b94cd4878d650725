/*
 * Lists what callers can read from a dishwasher view model: live properties for the tab-counter
 * values and the easy-start and super-user flags, plus streams for backend connection and
 * super-user status.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface DishwasherViewModelContract {
    BaseProperty<Integer>   getRemainingCycles();
    Observable<Boolean>     getBackendConnectedObservable();
    BaseProperty<Boolean>   getSuperUserEnabled();
    BaseProperty<Boolean>   getEasyStartAvailable();
    Observable<Boolean>     getIsSuperUserObservable();

    BaseProperty<Integer> getStartDelayMinutes();
    BaseProperty<Integer> getAdjustMinutes();
    BaseProperty<Boolean> getDecrementEnabled();
}
