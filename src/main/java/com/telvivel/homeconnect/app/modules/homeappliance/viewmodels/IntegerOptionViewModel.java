/*
 * Presents an integer option as a numeric view model with constant fallback bounds of 1 to 1000
 * and a step of 1, and hides the unit at construction. It also forwards the appliance's unit
 * context, so a view can react to length-unit changes and show the unit label text.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.NumericViewModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

public class IntegerOptionViewModel extends NumericPropertyViewModel<Integer> implements NumericViewModel<Integer> {

    public IntegerOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel model, OptionDescription option) {
        super(resourceHelper, trackingManager, model, option);
        // This runs after the super constructor, so the unit starts hidden for every instance of
        // this class.
        setUnitVisible(false);
    }

    @Override
    protected Integer defaultMinimum() {
        return 1;
    }

    @Override
    protected Integer defaultMaximum() {
        return 1000;
    }

    /**
     * The default of 1 matches the minimum of 1.
     */
    @Override
    protected Integer defaultStepSize() {
        return 1;
    }

    /**
     * The stream is typed as a wildcard, so callers can use it as a change signal but cannot read
     * the unit without a cast.
     */
    public Observable<?> observeUnitState() {
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeLengthUnit().observe();
    }

    @Override
    public Observable<String> observeLengthLabels() {
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeUnitLabels();
    }


}
