/*
 * Binds a double-valued option to a slider, supplying constant fallback bounds of 1 to 1000 with a
 * step of 50 to the base unit-value view model. The three overrides hold no state, so every
 * instance shares the same fallbacks.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.DoubleSliderViewModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class DoubleOptionViewModel extends AbstractUnitValueViewModel<Double> implements DoubleSliderViewModel {

    public DoubleOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    @Override
    protected Double defaultMinimum() {
        return 1d;
    }

    @Override
    protected Double defaultMaximum() {
        return 1000d;
    }

    @Override
    protected Double defaultStepSize() {
        return 50d;
    }

}
