/*
 * Supplies the dishwasher's hints as a list of RxJava 1 observables of Hint. Each option hint
 * hands the inherited getProgramHint an option key, the value that triggers it, a style and the
 * monitoring observable. The phase, silence and turbo hints instead combine several view-model
 * streams with combineLatest and build the hint in a private factory that returns null when its
 * condition fails. getHintObservables collects these alongside inherited builders such as
 * selectedProgram and the flex-start hints.
 */
package com.telvivel.homeconnect.app.easystart.dishwasher.ui;

import static com.telvivel.homeconnect.app.utils.ListUtils.listOf;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class DishwasherHintProvider extends ApplianceHintProvider<DishwasherViewModel> {

    public DishwasherHintProvider(ResourceHelper resourceHelper, DishwasherViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    /**
     * Like the other option hints below, passes Boolean.TRUE as the trigger value and the
     * monitoring observable as the last argument.
     */
    private Observable<Hint> brillianceDryHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.BrillianceDry", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    private Observable<Hint> extraDryHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.ExtraDry", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    private Observable<Hint> halfLoadHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.HalfLoad", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    private Observable<Hint> holidayModeHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.HolidayMode", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    private Observable<Hint> hygienePlusHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.HygienePlus", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    private Observable<Hint> intensivZoneHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.IntensivZone", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    /**
     * Both flags must be exactly Boolean.TRUE; a null flag counts as false. The title key is the
     * current phase value itself, so MainWash while running gives a blue hint titled from
     * MainWash's feature-key title.
     */
    private Hint createFeatureHint(Boolean isOperationRun, Boolean programPhaseGiven, String titleKey) {
        boolean showHint = Boolean.TRUE == isOperationRun && Boolean.TRUE == programPhaseGiven;
        return showHint ? new Hint(viewModel.getFeatureKeyTitle(titleKey), Hint.Style.BLUE) : null;
    }

    private Hint createSilenceRemainingTimeHint(Boolean isOperationRun, Boolean programSilenceOn, Integer remainingTime) {
        // The null checks guard the unboxing of all three values. remainingTime is divided by 60.0
        // and floored, so 150 gives floor(2.5) = 2.0, and that double is what gets formatted into
        // the string.
        if (isOperationRun != null && isOperationRun && programSilenceOn != null && programSilenceOn && remainingTime != null) {
            double minutes = Math.floor(remainingTime / 60.0);
            return new Hint(resourceHelper.formatResString(R.string.dishwasher_silence_on_demand_remaining_time_hint, minutes), Hint.Style.DEFAULT);
        }
        return null;
    }

    private Hint createTurboHint(Boolean isTurboSpeedPahseActive, String titleKey) {
        // The raw turbo state value serves as the title key, in the same way the phase value does
        // in createFeatureHint.
        return Boolean.TRUE == isTurboSpeedPahseActive ? new Hint(viewModel.getFeatureKeyTitle(titleKey), Hint.Style.BLUE) : null;
    }

    private Observable<Hint> abortingHint() {
        // Passes null in the place where the option hints pass the monitoring observable, and uses
        // the blue style.
        return getProgramHint("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Aborting", Hint.Style.BLUE, null);
    }

    private Observable<Hint> programPhaseHint() {
        // combineLatest emits only after all three sources have emitted at least once, then
        // re-evaluates whenever any of them changes. The second source checks whether the phase is
        // one of the four listed phases, and the third supplies that phase as the title key.
        return Observable.combineLatest(
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Run"),
                viewModel.propertyHasValue("Dishcare.Dishwasher.Status.ProgramPhase", "Dishcare.Dishwasher.EnumType.ProgramPhase.Drying", "Dishcare.Dishwasher.EnumType.ProgramPhase.FinalRinse", "Dishcare.Dishwasher.EnumType.ProgramPhase.MainWash", "Dishcare.Dishwasher.EnumType.ProgramPhase.PreRinse"),
                viewModel.getValueObservable("Dishcare.Dishwasher.Status.ProgramPhase"), this::createFeatureHint
        );
    }
    
    private Observable<Hint> silenceOnDemandHint() {
        // The remaining time is a separate source from the SilenceOnDemand flag, so each new time
        // value rebuilds the hint text while both flags stay true.
        return Observable.combineLatest(
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Run"),
                viewModel.propertyHasValue("Dishcare.Dishwasher.Option.SilenceOnDemand", Boolean.TRUE),
                viewModel.getValueObservable("Dishcare.Dishwasher.Status.SilenceOnDemandRemainingTime"), this::createSilenceRemainingTimeHint
        );
    }

    private Observable<Hint> turboSpeedHint() {
        // Only two sources here: membership in PreHeat, Load or Reload decides whether the hint
        // appears, and the raw state supplies its title.
        return Observable.combineLatest(
                viewModel.propertyHasValue("Dishcare.Dishwasher.Status.TurboSpeedProgramState",
                        "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.PreHeat",
                        "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.Load",
                        "Dishcare.Dishwasher.EnumType.TurboSpeedProgramState.Reload"),
                viewModel.getValueObservable("Dishcare.Dishwasher.Status.TurboSpeedProgramState"), this::createTurboHint
        );
    }

    private Observable<Hint> varioSpeedPlusHint() {
        return getProgramHint("Dishcare.Dishwasher.Option.VarioSpeedPlus", Boolean.TRUE, Hint.Style.DEFAULT, viewModel.isMonitoring().observe());
    }

    @Override
    protected List<Observable<Hint>> getHintObservables() {
        // Mixes inherited builders (selectedProgram, programDelayed, the four flex-start ones,
        // programPaused and remoteControlStartAllowedSince) with the dishwasher builders above.
        // New observables are created on every call.
        return listOf(
                selectedProgram(),
                turboSpeedHint(),
                programDelayed(),
                programPhaseHint(),
                brillianceDryHint(),
                halfLoadHint(),
                intensivZoneHint(),
                hygienePlusHint(),
                varioSpeedPlusHint(),
                extraDryHint(),
                abortingHint(),
                flexStart("BSH.Common.Option.EstimatedTotalProgramTime"),
                flexStartPending(),
                flexStartStarted(),
                flexStartFinished(),
                holidayModeHint(),
                programPaused(),
                remoteControlStartAllowedSince(),
                silenceOnDemandHint()
        );
    }
}
