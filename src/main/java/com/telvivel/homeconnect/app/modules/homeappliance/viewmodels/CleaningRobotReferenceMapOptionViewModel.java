/*
 * Keeps a cleaning robot's reference map option equal to the robot's current map. The constructor
 * subscribes to the appliance view model's current-map value through the inherited binding
 * manager. Each emitted value goes to setValue. All other option behaviour comes unchanged from
 * GenericOptionViewModel.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class CleaningRobotReferenceMapOptionViewModel extends GenericOptionViewModel {

    public CleaningRobotReferenceMapOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel viewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, viewModel, optionDescription);
        // Binds to the current-map value only when the appliance exposes that property, so
        // appliances without maps get no binding.
        if (viewModel.hasProperty("ConsumerProducts.CleaningRobot.Option.CurrentMap")) {
            bindingManager.track(viewModel.getValueObservable("ConsumerProducts.CleaningRobot.Option.CurrentMap"), this::onCurrentMapChanged);
        }
    }

    // The reference map option takes the robot's current map as its value.
    private void onCurrentMapChanged(Object currentMap) {
        // The map arrives as an untyped Object and is stored without conversion or null check.
        setValue(currentMap);
    }
}
