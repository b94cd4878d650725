/*
 * Program-time option view model for the finish-in-relative option. It inherits all timing
 * behavior from ProgramTimeViewModel and changes only the label shown with the duration, reading a
 * washer-dryer "finished" string resource each time it is asked.
 */
package com.telvivel.homeconnect.app.laundry.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.appliance.base.ProgramTimeViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class FinishInRelativeOptionViewModel extends ProgramTimeViewModel {

    public FinishInRelativeOptionViewModel(ResourceHelper resourceHelper,
                                              TrackingManager trackingManager,
                                              WasherDryerApplianceViewModel homeAppliance,
                                              OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeAppliance, optionDescription);
    }

    @Override
    protected String getDurationLabel() {
        return resourceHelper.getString(R.string.content_washerdryer_time_item_finished);
    }
}
