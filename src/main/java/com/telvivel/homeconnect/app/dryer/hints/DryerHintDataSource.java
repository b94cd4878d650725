/*
 * Lists the hint streams the dryer program screen shows. It reuses the laundry hint builders of
 * LaundryHintDataSource and only chooses which of them apply and with which option keys. It also
 * gives the paused operation state a dryer-specific title.
 */
package com.telvivel.homeconnect.app.dryer.hints;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.dryer.viewmodels.DryerViewModel;
import com.telvivel.homeconnect.app.appliance.options.LaundryHintDataSource;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import rx.Observable;

/**
 * Provides the hints shown for a dryer.
 */
public class DryerHintDataSource extends LaundryHintDataSource<DryerViewModel> {

    public DryerHintDataSource(ResourceHelper resourceHelper, DryerViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    @Override
    protected List<Observable<Hint>> getHintObservables() {
        // Each entry is one hint stream. Process phase is watched under both the dryer key and the
        // common key, and flex start reads the estimated total program time option. The list is
        // handed to the superclass in this order.
        return ListUtils.listOf(
                selectedProgram(),
                actionRequired(),
                flexStart("BSH.Common.Option.EstimatedTotalProgramTime"),
                flexStartFinished(),
                usedProcessPhase("LaundryCare.Dryer.Option.ProcessPhase"),
                usedProcessPhase("LaundryCare.Common.Option.ProcessPhase"),
                getGentleDryerHint(),
                observeLoadRecommendationHint(),
                getVarioPerfectEcoHint(),
                remoteControlStartAllowedSince(),
                getVarioPerfectSpeedHint()
        );
    }

    @Override
    protected int getHintTitleResourceId(String selectedSectionId) {
        // Only the pause state gets a dryer title; every other id, including unknown ones, falls
        // back to the superclass.
        switch (selectedSectionId) {
            case "BSH.Common.EnumType.OperationState.Pause":
                return R.string.hint_dryer_program_paused_title;
            default:
                return super.getHintTitleResourceId(selectedSectionId);
        }
    }

}
