/*
 * Contract for a cooking-zones widget, exposing temperature, a typed zone list, active and enabled
 * flags, and a state string that can be read and set.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;

import java.util.List;

import rx.Observable;

public interface CookingZonesViewModel<Zone extends CookingCommonZoneViewModel> {

    Observable<Double> getTemperature();

    Observable<List<Zone>> getZones();

    Observable<Boolean> observeActive();

    Observable<String> getState();

    void setState(String state);

    Observable<Boolean> isEnabled();
}
