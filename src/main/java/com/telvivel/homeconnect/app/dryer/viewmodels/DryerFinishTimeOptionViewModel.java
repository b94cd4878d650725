/*
 * Shows the finish-in-relative option of a dryer program. It keeps all the time handling of
 * ProgramTimeViewModel and only replaces the label next to the duration. DryerViewModel creates it
 * for BSH.Common.Option.FinishInRelative.
 */
package com.telvivel.homeconnect.app.dryer.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.appliance.base.ProgramTimeViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class DryerFinishTimeOptionViewModel extends ProgramTimeViewModel {

    public DryerFinishTimeOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, DryerViewModel homeApplianceViewModel, OptionDescription option) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, option);
    }

    @Override
    protected String getDurationLabel() {

        // The label is looked up from resources on each call.
        return resourceHelper.getString(R.string.content_dryer_time_item_finished);
    }

}
