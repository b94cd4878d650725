/*
 * Builds the oven's stream of hint banners from OvenProgramViewModel state. Each private
 * observable method turns view model properties into an Observable of Hint that carries null
 * whenever its condition does not hold. getHintObservables then gathers these with inherited hint
 * streams into one list. Most streams use combineLatest, so they emit only after every source has
 * emitted once, and they re-evaluate on each later change. Saved custom programs are handled
 * specially: activeProgram replaces the inherited hint with the program's name, and
 * customProgramPhaseObservable follows the program's current instruction.
 */
package com.telvivel.homeconnect.app.oven.presentation.hints;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.SynchronizationState;

import java.sql.Time;
import java.util.Calendar;
import java.util.List;

import rx.Observable;

public class OvenHints extends ApplianceHintProvider<OvenProgramViewModel> {
    public OvenHints(ResourceHelper resourceHelper, OvenProgramViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    /**
     * True only when the chosen program offers the steam assist option and the view model's
     * current SteamAssistLevel value is the Low, Medium or High added-steam enum. Any other value,
     * a null value, a missing property or a null program yields false. The value is cast to
     * String, so the property must hold strings.
     */
    private Boolean isAddedSteamLevelSelected(ProgramDescription chosenProgram) {
        if (chosenProgram != null && chosenProgram.getOption("Cooking.Oven.Option.SteamAssistLevel") != null) {
            GenericProperty level = viewModel.getGenericProperty("Cooking.Oven.Option.SteamAssistLevel");
            if (level != null && level.value().get() != null){
                switch ((String) level.value().get()) {
                    case "Cooking.Oven.EnumType.AddedSteam.Low":
                    case "Cooking.Oven.EnumType.AddedSteam.Medium":
                    case "Cooking.Oven.EnumType.AddedSteam.High":
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Titles the hint with the default value of the chosen program's UsedHeatingMode option rather
     * than a live value, so the hint changes only when the chosen program changes. It returns null
     * when there is no program or the program lacks that option.
     */
    private Hint usedHeatingModeHint(ProgramDescription chosenProgram ){
        if(chosenProgram != null){
            OptionDescription usedHeatingMode = chosenProgram.getOption("Cooking.Oven.Option.UsedHeatingMode");
            if(usedHeatingMode !=null){
                final String title = viewModel.getFeatureKeyTitle((String) ((EnumValueDescription) usedHeatingMode.getValueDescription()).defaultValue().get());
                return new Hint( title, Hint.Style.DEFAULT);
            }
        }
        return null;
    }

    /**
     * Shows the time remote start was released, but only while the operation state is Ready or
     * Inactive. combineLatest waits for both the state check and LastRemoteStartRelease to emit
     * before producing the first hint.
     */
    private Observable<Hint> remoteStartAllowedSinceObservable() {
        return Observable.combineLatest(
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Ready", "BSH.Common.EnumType.OperationState.Inactive"),
                viewModel.<Time>getValueObservable("Cooking.Oven.Status.LastRemoteStartRelease"),
                (isReady, releaseTime) -> remoteStartAllowedSinceHint(isReady, releaseTime));
    }


    private Observable<Hint> meatProbeObservable() {
        // The Boolean from propertyHasValue goes to meatProbePluggedHint, which gives a hint only
        // for true and null otherwise.
        return viewModel.propertyHasValue("Cooking.Oven.Status.MeatprobePlugged", true).map(this::meatProbePluggedHint);
    }

    /**
     * Example: with a chosen program offering MicrowavePower, state SYNCHRONIZED and value V, the
     * hint reads the key's title, a space, then V's title. A false flag or a null value gives
     * null.
     */
    private Observable<Hint> microwavePowerObservable() {
        // The property is fetched once when the stream is built, and every later program change
        // reuses it; if it is null, the flag stays false and the hint never appears.
        final GenericProperty microwavePowerProperty = viewModel.getGenericProperty("Cooking.Oven.Option.MicrowavePower");
        return Observable.combineLatest(
                viewModel.chosenProgram().observe().switchMap(chosen -> {
                    if (chosen != null && null != microwavePowerProperty && chosen.getOption(microwavePowerProperty.getKey()) != null) {
                        // Only the SYNCHRONIZED state counts; any other synchronization state
                        // hides the hint.
                        return microwavePowerProperty.state().observe().map(state -> state == SynchronizationState.SYNCHRONIZED);
                    }
                    return Observable.just(false);
                }),
                viewModel.<String>getValueObservable("Cooking.Oven.Option.MicrowavePower"),
                (hasProgramAndSynced, value) -> microwavePowerHint((Boolean) hasProgramAndSynced, value));
    }

    private Observable<Hint> steamAssistObservable() {
        // The active flag gates the hint, and the level string becomes the second half of the
        // title pair.
        return Observable.combineLatest(
                steamAssistActiveObservable(),
                viewModel.<String>getValueObservable("Cooking.Oven.Option.SteamAssistLevel"),
                (isActive, level) -> steamAssistHint(isActive, level));
    }

    /**
     * Emits a single false if the view model has no SteamAssistLevel property. Otherwise it
     * re-evaluates whenever the chosen program, the monitoring flag or the level changes. The
     * level stream is included so that a level change re-triggers the check, which reads the
     * current value itself through isAddedSteamLevelSelected.
     */
    private Observable<Boolean> steamAssistActiveObservable() {
        if (viewModel.hasProperty("Cooking.Oven.Option.SteamAssistLevel")) {
            return Observable.combineLatest(
                    viewModel.chosenProgram().observe(),
                    viewModel.isMonitoring().observe(),
                    viewModel.<String>getValueObservable("Cooking.Oven.Option.SteamAssistLevel"),
                    (chosen, isRemoteControlModeAndProgramActive, level) -> isAddedSteamLevelSelected(chosen) && isRemoteControlModeAndProgramActive);
        }
        return Observable.just(false);
    }

    private Observable<Hint> usedHeatingModeObservable() {
        return viewModel.chosenProgram().observe().map(this::usedHeatingModeHint);
    }

    private Observable<Hint> customProgramPhaseObservable() {
        // Each change in the monitoring flag or the active program produces a new inner stream of
        // hints rather than a hint.
        final Observable<Observable<Hint>> observable = Observable.combineLatest(viewModel.isMonitoring().observe(),
                viewModel.<ProgramDescription>getValueObservable("BSH.Common.Root.ActiveProgram"),
                (isProgramMonitoringAndProgramActive, activeProgram) ->
                        customProgramPhaseHintObservable(isProgramMonitoringAndProgramActive, activeProgram)
        );
        // switchOnNext follows only the newest inner stream, so the instruction updates of an
        // earlier program stop reaching the hint once the program or the monitoring flag changes.
        return Observable.switchOnNext(observable);
    }

    private Observable<Hint> fastPreHeatHint() {
        return getProgramHint("Cooking.Oven.Option.FastPreHeat", true);
    }

    /**
     * Joins the key's title and the value's title with one space. A null value gives a null title
     * without calling getFeatureKeyTitle on it.
     */
    private String formatTitlePair(String key, String value) {
        if (value != null) {
            value = viewModel.getFeatureKeyTitle(value);
            return String.format("%s %s", viewModel.getFeatureKeyTitle(key), value);
        }
        return null;
    }

    private Observable customProgramPhaseHintObservable(Boolean isProgramMonitoringAndProgramActive, ProgramDescription activeProgram) {
        final OptionDescription activeProgramOptionSaved = activeProgram != null ? activeProgram.getOption("Cooking.Oven.Option.Saved") : null;
        // Whether the program is saved comes from the Saved option's default value rather than a
        // live property. It is false when the option or the program is missing.
        final Boolean activeProgramSaved = activeProgramOptionSaved != null ? (Boolean) activeProgramOptionSaved.getValueDescription().defaultValue().get() : false;

        final OptionDescription instructionOption = activeProgram != null ? activeProgram.getOption("Cooking.Oven.Option.CurrentInstruction") : null;
        // The instruction number comes from the live property behind the CurrentInstruction
        // option. Without that option, a single null is emitted, which customProgramPhaseHint
        // turns into no hint.
        final Observable<Integer> observable = instructionOption != null ? instructionOption.getReferencedProperty().value().observe() : Observable.just(null);

        // A saved program and active monitoring are both required; otherwise a single null hint is
        // emitted.
        if (Boolean.TRUE.equals(activeProgramSaved) && isProgramMonitoringAndProgramActive && observable != null) {

            return observable.map(this::customProgramPhaseHint);
        }
        return Observable.just(null);
    }

    private Hint remoteStartAllowedSinceHint(Boolean isReady, Time remoteStartRelease) {
        Hint hint = null;
        if (Boolean.TRUE.equals(isReady) && remoteStartRelease != null) {
            Calendar calendar = Calendar.getInstance();
            // The Time's milliseconds are copied into a local Calendar because
            // resourceHelper.formatTime takes a Calendar.
            calendar.setTimeInMillis(remoteStartRelease.getTime());
            String time = resourceHelper.formatTime(calendar, false);
            hint = new Hint(resourceHelper.formatResString(R.string.hint_common_status_remotecontrolstartallowedsince_format, time), Hint.Style.DEFAULT);
        }
        return hint;
    }

    private Hint meatProbePluggedHint(Boolean plugged) {
        // The text is resolved through getHintTitleResourceId, so the meat probe key takes the
        // oven-specific case in the switch below.
        return Boolean.TRUE.equals(plugged) ? new Hint(resourceHelper.getString(getHintTitleResourceId("Cooking.Oven.Status.MeatprobePlugged")), Hint.Style.DEFAULT) : null;
    }

    private Hint microwavePowerHint(Boolean hasProgramAndSynced, String value) {
        return hasProgramAndSynced && value != null ? new Hint(formatTitlePair("Cooking.Oven.Option.MicrowavePower", value), Hint.Style.DEFAULT) : null;
    }

    private Hint customProgramPhaseHint(Integer activeProgramInstruction) {
        // The instruction number fills the format string; for example, instruction 2 yields the
        // phase text with 2 inserted.
        return activeProgramInstruction != null ? new Hint(resourceHelper.formatResString(R.string.programhints_oven_customprogram_phase, activeProgramInstruction), Hint.Style.DEFAULT) : null;
    }

    private Hint steamAssistHint(Boolean isSteamAssistActive, String value) {
        return isSteamAssistActive ? new Hint(formatTitlePair("Cooking.Oven.Option.SteamAssistLevel", value), Hint.Style.DEFAULT) : null;
    }

    @Override
    protected Observable<Hint> activeProgram() {
        // The inherited active-program hint stays as the fallback and is combined with the
        // monitoring flag and the active program, so this override emits only after all three
        // sources have emitted.
        final Observable<Hint> originHintObservable = super.activeProgram();
        final Observable<Hint> observable = Observable.combineLatest(
                viewModel.isMonitoring().observe(),
                viewModel.<ProgramDescription>getValueObservable("BSH.Common.Root.ActiveProgram"),
                originHintObservable,
                (isProgramMonitoringAndProgramActive, activeProgram, originHint) -> {
                    final OptionDescription activeProgramOptionSaved = activeProgram != null ? activeProgram.getOption("Cooking.Oven.Option.Saved") : null;
                    final Boolean activeProgramSaved = (activeProgramOptionSaved != null) ? (Boolean) activeProgramOptionSaved.getValueDescription().defaultValue().get() : false;
                    final OptionDescription programName = activeProgram != null ? activeProgram.getOption("Cooking.Oven.Option.ProgramName") : null;
                    // For a saved program while monitoring, the hint becomes the ProgramName
                    // option's default value in BLUE_BOLD style instead of the inherited hint. The
                    // branch also needs the ProgramName option to exist.
                    if (Boolean.TRUE.equals(activeProgramSaved) && isProgramMonitoringAndProgramActive && null != programName) {
                        final String namePredefinedProgram = (String) programName.getValueDescription().defaultValue().get();
                        return new Hint(namePredefinedProgram, Hint.Style.BLUE_BOLD);
                    }
                    return originHint;
                });
        return observable;
    }

    @Override
    protected List<Observable<Hint>> getHintObservables() {
        // Mixes oven-specific streams with inherited ones such as programPaused, programDelayed,
        // actionRequired and remoteControlStartAllowedSince. fastPreHeatHint delegates to
        // getProgramHint with the FastPreHeat key and true.
        return ListUtils.listOf(
                activeProgram(),
                customProgramPhaseObservable(),
                programPaused(),
                programDelayed(),
                actionRequired(),
                microwavePowerObservable(),
                usedHeatingModeObservable(),
                meatProbeObservable(),
                fastPreHeatHint(),
                steamAssistObservable(),
                remoteStartAllowedSinceObservable(),
                remoteControlStartAllowedSince()
        );
    }

    @Override
    protected int getHintTitleResourceId(String operationState) {
        // Status keys pass through here as well as operation states. The meat probe status maps to
        // its own string, Pause maps to the oven's paused title, and every other key falls back to
        // the superclass.
        switch (operationState) {
            case "BSH.Common.EnumType.OperationState.Pause":
                return R.string.hint_oven_program_paused_title;
            case "Cooking.Oven.Status.MeatprobePlugged":
                return R.string.programhints_oven_meatprobeplugged;
            default:
                return super.getHintTitleResourceId(operationState);
        }
    }
}
