/*
 * Contract for a coffee maker control: streams for enabled and visible state, plus a settable
 * active flag.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import rx.Observable;

public interface CoffeeMakerControls {
    Observable<Boolean> observeEnabled();

    Observable<Boolean> observeVisible();

    boolean isActive();

    void setActive(boolean active);
}
