/*
 * Supplies washer program hints to the LaundryHintDataSource base. One method lists the hint
 * streams built by inherited helpers; the other picks a washer title for the paused state and
 * defers every other status to the base.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.appliance.options.LaundryHintDataSource;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.viewmodels.WasherViewModel;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class WasherHintDataSource extends LaundryHintDataSource<WasherViewModel> {

    public WasherHintDataSource(ResourceHelper resourceHelper, WasherViewModel appliance) {
        super(resourceHelper, appliance);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Observable<Hint>> getHintObservables() {

        // Process phase is watched under both the washer-specific and the common laundry key, and
        // the flex start hint uses the estimated total program time option.
        return ListUtils.listOf(
                selectedProgram(),
                flexStartPending(),
                flexStartStarted(),
                actionRequired(),
                programPaused(),
                flexStart("BSH.Common.Option.EstimatedTotalProgramTime"),
                flexStartFinished(),
                usedProcessPhase("LaundryCare.Washer.Option.ProcessPhase"),
                usedProcessPhase("LaundryCare.Common.Option.ProcessPhase"),
                remoteControlStartAllowedSince(),
                observeLoadRecommendationHint(),
                programDelayed());
    }

    @Override
    protected int getHintTitleResourceId(String applianceStatus) {
        // Only the exact pause operation-state string is overridden; any other value, including
        // unknown ones, falls through to the base title lookup.
        switch(applianceStatus) {
            case "BSH.Common.EnumType.OperationState.Pause":
                return R.string.hint_washer_program_paused_title;

            default:
                return super.getHintTitleResourceId(applianceStatus);
        }
    }
}
