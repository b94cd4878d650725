package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.NumericViewModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

/**
 * Adds the NumericViewModel<Double> contract on top of the range behaviour. It overrides nothing,
 * so all logic comes from DoubleNumericPropertyViewModel.
 */
public class DoubleNumberOptionViewModel extends DoubleNumericPropertyViewModel implements NumericViewModel<Double> {
    public DoubleNumberOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }
}
