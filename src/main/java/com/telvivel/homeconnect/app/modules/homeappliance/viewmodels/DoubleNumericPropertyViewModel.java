/*
 * Provides a Double-typed numeric view model that can be built either from an option description
 * or from a generic property. Both its labels and its refresh trigger come from the appliance's
 * unit context, so a change of length unit reaches bound views through both streams. getValue
 * turns the inherited value stream into non-null doubles. The default bounds give the range 0 to
 * 1000 in steps of 1.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.NumericViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import rx.Observable;

/**
 * Numeric option shown in length units; the value is clamped by the bounds below.
 */
public class DoubleNumericPropertyViewModel extends NumericPropertyViewModel<Double> implements NumericViewModel<Double> {

    /**
     * The two constructors mirror the two sources the base class accepts and add no state of their
     * own.
     */
    public DoubleNumericPropertyViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceContext, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceContext, optionDescription);
    }

    public DoubleNumericPropertyViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceContext, GenericProperty genericProperty) {
        super(resourceHelper, trackingManager, homeApplianceContext, genericProperty);
    }

    @Override
    public Observable<String> observeLengthLabels() {
        // Labels follow the unit context of the appliance, so they change when the user switches
        // units.
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeUnitLabels();
    }

    @Override
    public Observable<Double> getValue() {
        // A missing value is shown as 0.0, the same as the minimum, instead of emitting null.
        return super.getValue().map(doubleT -> (doubleT == null) ? 0.0 : doubleT.doubleValue());
    }

    @Override
    public Observable<?> getRefreshTrigger() {
        // Every emission of the length unit serves only as a refresh signal. The emitted unit
        // itself is not used here.
        return applianceViewModel.getHomeApplianceModuleUnitContext().observeLengthUnit().observe();
    }

    /**
     * Fixed range 0 to 1000 with step 1, for example 0, 1, 2 up to 1000.
     */
    @Override
    public Double defaultStepSize() {
        return 1.0;
    }

    @Override
    public Double defaultMaximum() {
        return 1000.0;
    }

    @Override
    public Double defaultMinimum() {
        return 0.0;
    }
}
