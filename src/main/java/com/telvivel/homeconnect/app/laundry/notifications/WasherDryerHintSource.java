/*
 * Supplies the washer-dryer's program hints by passing the inherited laundry hint builders to the
 * base class as one list of observables. It also swaps in a washer-dryer title for the paused
 * operation state and leaves every other state to the inherited lookup.
 */
package com.telvivel.homeconnect.app.laundry.notifications;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.appliance.options.LaundryHintDataSource;
import com.telvivel.homeconnect.app.laundry.viewmodels.WasherDryerApplianceViewModel;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class WasherDryerHintSource extends LaundryHintDataSource<WasherDryerApplianceViewModel> {

    public WasherDryerHintSource(ResourceHelper resourceHelper, WasherDryerApplianceViewModel homeAppliance) {
        super(resourceHelper, homeAppliance);
    }

    @Override
    protected List<Observable<Hint>> getHintObservables() {
        // The list holds fourteen hint streams. Two builders are given the option keys they read:
        // the estimated total program time for flex start, and the laundry process phase.
        return ListUtils.listOf(
                selectedProgram(),
                flexStartPending(),
                flexStartStarted(),
                actionRequired(),
                programPaused(),
                flexStart("BSH.Common.Option.EstimatedTotalProgramTime"),
                flexStartFinished(),
                usedProcessPhase("LaundryCare.Common.Option.ProcessPhase"),
                remoteControlStartAllowedSince(),
                getGentleDryerHint(),
                observeLoadRecommendationHint(),
                getVarioPerfectEcoHint(),
                getVarioPerfectSpeedHint(),
                programDelayed()
        );
    }

    @Override
    protected int getHintTitleResourceId(String operationStateKey) {
        // Only the pause state is matched here; any other key, including unknown ones, falls
        // through to the superclass.
        switch (operationStateKey) {
            case "BSH.Common.EnumType.OperationState.Pause":
                return R.string.hint_washerdryer_program_paused_title;
            default:
                return super.getHintTitleResourceId(operationStateKey);
        }
    }

}
