/*
 * Concrete raw-typed option view model built from an OptionDescription; it adds nothing to
 * BaseOptionViewModel, so its value type is unchecked Object.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class GenericOptionViewModel extends BaseOptionViewModel {

    public GenericOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingContext, final HomeApplianceViewModel applianceViewModel, final OptionDescription optionDescription) {
        super(resourceHelper, trackingContext, applianceViewModel, optionDescription);
    }
}
