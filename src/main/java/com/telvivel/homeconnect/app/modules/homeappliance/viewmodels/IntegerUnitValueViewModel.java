/*
 * Specialises AbstractUnitValueViewModel for Integer values and supplies its default minimum of 1,
 * maximum of 1000 and step size of 50; everything else is inherited unchanged.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.IntegerSliderViewModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class IntegerUnitValueViewModel extends AbstractUnitValueViewModel<Integer> implements IntegerSliderViewModel {

    public IntegerUnitValueViewModel(ResourceHelper resourceHelper, TrackingManager trackingContext, HomeApplianceViewModel viewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingContext, viewModel, optionDescription);
    }

    @Override
    protected Integer defaultMinimum() {
        return 1;
    }

    @Override
    protected Integer defaultMaximum() {
        return 1000;
    }

    @Override
    protected Integer defaultStepSize() {
        return 50;
    }
}
