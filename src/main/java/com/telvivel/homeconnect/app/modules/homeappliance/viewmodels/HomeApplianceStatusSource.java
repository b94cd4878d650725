package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.widgets.ProgressView;

import rx.Observable;

/**
 * Source of the observables that decide the progress display, visibility and operability of the
 * home appliance control.
 */
public interface HomeApplianceStatusSource {
    /***
     * Provide the logic to decide which progress state to use in the HA Control.
     */
    Observable<ProgressView.State> getHAControlProgressViewState();

    /***
     * Provide the logic to decide if the HA Control percent mode is enabled or not.
     */
    Observable<Boolean> isHAControlProgressViewInPercentMode();

    /***
     * Provide the logic to decide if the MCP is visible.
     */
    Observable<Boolean> isMcpVisible();

    /***
     * Provide the logic to decide if the program hint view is visible.
     */
    Observable<Boolean> isProgramHintViewVisible();

    /***
     * Provide the logic to decide if the appliance is operable.
     */
    Observable<Boolean> isApplianceOperable();
}
