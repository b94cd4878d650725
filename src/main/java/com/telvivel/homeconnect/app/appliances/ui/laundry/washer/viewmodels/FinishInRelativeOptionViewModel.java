/*
 * Program time option view model that WasherViewModel creates for the FinishInRelative option. All
 * timing behaviour comes from ProgramTimeViewModel, and only the duration label is replaced.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washer.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.appliance.base.ProgramTimeViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class FinishInRelativeOptionViewModel extends ProgramTimeViewModel {

    public FinishInRelativeOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, WasherViewModel appliance, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, appliance, optionDescription);
    }

    /**
     * Label text comes from the washer's finished-time string resource, resolved on each call.
     */
    @Override
    protected String getDurationLabel() {
        return resourceHelper.getString(R.string.content_washer_time_item_finished);
    }
}
