package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.hints.Hint;
import com.telvivel.homeconnect.app.services.hints.HintProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.PropertyKind;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Base class that provides hints for appliance view models.
 */
public abstract class ApplianceHintProvider<T extends HomeApplianceViewModel> implements HintProvider {

    protected final ResourceHelper resourceHelper;
    protected final T viewModel;

    protected ApplianceHintProvider(ResourceHelper resourceHelper, T viewModel) {
        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;
    }

    @Override
    public Observable<List<Hint>> getHints() {
        // Each emitted value that is not a Hint, including null from a source with nothing to
        // show, becomes a null entry, so the list keeps one slot per source observable in
        // getHintObservables order.
        return Observable.combineLatest(getHintObservables(), values -> ListUtils.mapToList(Arrays.asList(values),  o -> o instanceof Hint ? (Hint) o : null));
    }

    /**
     * Shows a default-style hint while the flex start status equals the given enum value.
     */
    private Observable<Hint> getFlexStartHint(String featureKeyValue) {
        return getProgramHint("BSH.Common.Status.FlexStart", featureKeyValue, Hint.Style.DEFAULT, null);
    }

    /**
     * Shows a blue hint while the operation state equals the given enum value.
     */
    private Observable<Hint> getOperationStateHint(String featureKeyValue) {
        return getProgramHint("BSH.Common.Status.OperationState", featureKeyValue, Hint.Style.BLUE, null);
    }

    /**
     * Provides the list of all observables that are emitting hints. All returned observables will
     * be combined and their emissions be used.
     *
     * @return a list with all hint observables.
     */
    protected abstract List<Observable<Hint>> getHintObservables();

    protected Observable<Hint> actionRequired() {
        return getOperationStateHint("BSH.Common.EnumType.OperationState.ActionRequired");
    }

    /**
     * Emits a bold blue hint titled with the active program while monitoring, and null while not
     * monitoring or with no active program.
     */
    protected Observable<Hint> activeProgram() {
        return Observable.combineLatest(
                viewModel.isMonitoring().observe(),
                viewModel.getValueObservable("BSH.Common.Root.ActiveProgram"),
                (Boolean monitoring, ProgramDescription optionDescription) -> {
                    if (monitoring && optionDescription != null) {
                        return new Hint(viewModel.getFeatureKeyTitle(optionDescription.getKey()), Hint.Style.BLUE_BOLD);
                    }
                    return null;
                });
    }

    /**
     * Prefers FlexStartInRelative when present, and uses the finish-based calculation only when
     * both the finish key and hintStyleFinished exist. With neither, it emits a single null so the
     * combined hint list still gets a value for this slot.
     */
    protected Observable<Hint> flexStart(String hintStyleFinished) {
        boolean hasFlexStartInRelative = viewModel.hasProperty("BSH.Common.Option.FlexStartInRelative");
        boolean hasFlexStartFinishInRelative = viewModel.hasProperty(hintStyleFinished);
        boolean hasFlexFinishInRelative = viewModel.hasProperty("BSH.Common.Option.FlexFinishInRelative");

        Observable<Boolean> flexStartObservable = viewModel.propertyHasValue("BSH.Common.Status.FlexStart", "BSH.Common.EnumType.FlexStart.Scheduled");

        if (hasFlexStartInRelative) {
            return Observable.combineLatest(flexStartObservable,
                    viewModel.getValueObservable("BSH.Common.Option.FlexStartInRelative"),
                    (Boolean flexStart, Integer secondsToStart) -> {
                                Hint hint = null;
                                if (Boolean.TRUE.equals(flexStart) && secondsToStart != null) {
                                        Date currentTime = new Date();
                                        Calendar targetCal = Calendar.getInstance();
                                        // Start time is now plus the remaining seconds, for
                                        // example 600 gives a time ten minutes ahead. The product
                                        // is int arithmetic before widening.
                                        targetCal.setTimeInMillis(currentTime.getTime() + secondsToStart * 1000);
                                        hint = new Hint(resourceHelper.formatResString(R.string.appliance_flex_startrelative_hint, resourceHelper.getTimeString(targetCal)), Hint.Style.GREEN);
                                }
                        return hint;
                    });
        } else if (hasFlexFinishInRelative && hasFlexStartFinishInRelative) {
            return Observable.combineLatest(flexStartObservable,
                    viewModel.getValueObservable("BSH.Common.Option.FlexFinishInRelative"),
                    viewModel.getValueObservable(hintStyleFinished),
                    (Boolean flexStart, Integer secondsToFinish, Integer flexFinished)
                            -> {
                                Hint hint = null;
                                if (Boolean.TRUE.equals(flexStart) && secondsToFinish != null && flexFinished != null) {
                                        Date currentTime = new Date();
                                        Calendar targetCal = Calendar.getInstance();
                                        // Start equals finish minus duration, for example 3600 s
                                        // to finish with a 1800 s run gives a start 30 minutes
                                        // from now.
                                        targetCal.setTimeInMillis(currentTime.getTime() + ((secondsToFinish * 1000) - (flexFinished * 1000L)));
                                        hint = new Hint(resourceHelper.formatResString(R.string.appliance_flex_startrelative_hint, resourceHelper.getTimeString(targetCal)), Hint.Style.GREEN);
                                }
                                return hint;
                            });
        } else {
            return Observable.just(null);
        }
    }

    protected Observable<Hint> flexStartFinished() {
        return getFlexStartHint("BSH.Common.EnumType.FlexStart.Finished");
    }

    protected Observable<Hint> flexStartPending() {
        return getFlexStartHint("BSH.Common.EnumType.FlexStart.Pending");
    }

    protected Observable<Hint> flexStartStarted() {
        return getFlexStartHint("BSH.Common.EnumType.FlexStart.Started");
    }

    /**
     * Returns -1 for keys without a dedicated title resource, so callers must check for it before
     * using the id.
     */
    protected int getHintTitleResourceId(String optionKey) {
        int res;
        switch (optionKey) {
            case "BSH.Common.EnumType.OperationState.DelayedStart":
                res = R.string.programhints_delayed_start;
                break;
            case "BSH.Common.EnumType.OperationState.Pause":
                res = R.string.programhints_program_paused;
                break;
            case "BSH.Common.EnumType.OperationState.ActionRequired":
                res = R.string.programhints_program_actionrequired;
                break;
            case "BSH.Common.EnumType.FlexStart.Pending":
                res = R.string.appliance_flex_pending_hint_title;
                break;
            case "BSH.Common.EnumType.FlexStart.Started":
                res = R.string.appliance_flex_started_hint_title;
                break;
            case "BSH.Common.EnumType.FlexStart.Finished":
                res = R.string.appliance_flex_finished_hint_title;
                break;
            case "LaundryCare.Common.Option.LoadRecommendation":
                res = R.string.programhint_laundrycare_loadrecommendation;
                break;
            default:
                res = -1;
                break;
        }
        return res;
    }

    /**
     * Treats the property as a flag and shows the hint while it equals true.
     */
    protected Observable<Hint> getProgramHint(String title) {
        return getProgramHint(title, true, Hint.Style.DEFAULT, null);
    }

    protected Observable<Hint> programDelayed() {
        return getOperationStateHint("BSH.Common.EnumType.OperationState.DelayedStart");
    }

    protected Observable<Hint> programPaused() {
        return getOperationStateHint("BSH.Common.EnumType.OperationState.Pause");
    }

    protected Observable<Hint> remoteControlStartAllowedSince() {
        return Observable.combineLatest(
                viewModel.getValueObservable("BSH.Common.Status.RemoteControlStartAllowedSince"),
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Ready", "BSH.Common.EnumType.OperationState.Inactive"),
                (Integer relativeStartAllowed, Boolean remoteControlStartAllowed) -> {
                    Hint hint = null;
                    if (relativeStartAllowed != null && Boolean.TRUE.equals(remoteControlStartAllowed)) {
                        Calendar currentTime = Calendar.getInstance();
                        // The status holds seconds elapsed since start became allowed, so it is
                        // subtracted from now, for example 120 gives a time two minutes ago.
                        currentTime.setTimeInMillis(currentTime.getTimeInMillis() - relativeStartAllowed * 1000);
                        String timeString = resourceHelper.formatTime(currentTime, false);
                        hint = new Hint(resourceHelper.formatResString(R.string.hint_common_status_remotecontrolstartallowedsince_format
                          , timeString), Hint.Style.DEFAULT);
                    }
                    return hint;
                });
    }

    protected Observable<Hint> selectedProgram() {
        return Observable.combineLatest(
          viewModel.isMonitoring().observe(),
                viewModel.getValueObservable("BSH.Common.Root.SelectedProgram"),
                (Boolean monitoring, ProgramDescription optionDescription) -> {
                    if (monitoring && optionDescription != null) {
                        return new Hint(viewModel.getFeatureKeyTitle(optionDescription.getKey()), Hint.Style.BLUE_BOLD);
                    }
                    return null;
                });
    }

    /**
     * Shows the current phase title only while the operation state is Run and a phase value
     * exists.
     */
    protected Observable<Hint> usedProcessPhase(String processPhaseKey) {
        return Observable.combineLatest(viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Run"),
                viewModel.getValueObservable(processPhaseKey),
                (Boolean running, String phase) -> Boolean.TRUE.equals(running) && phase != null ? new Hint(viewModel.getFeatureKeyTitle(phase), Hint.Style.BLUE) : null);
    }

    protected Observable<Hint> getProgramHint(String key,
                                              @NonNull Object value) {
        return getProgramHint(key, value, Hint.Style.DEFAULT, null);
    }

    /**
     * When programRunning is true, the hint also requires monitoring. Unboxing throws if
     * programRunning is null.
     */
    protected Observable<Hint> getProgramHint(String key, Boolean programRunning) {
        return getProgramHint(key,
                true,
                Hint.Style.DEFAULT,
                programRunning ? viewModel.isMonitoring().observe() : null);
    }

    /**
     * This method returns the corresponding hint to a program property of title comparison, value comparison or option is on/off check.
     *
     * @param key        The key of the program property which determines the visibility of the hint. If the program property is an option itself,
     *                   it can decide upon the visibility of its hint.
     * @param value      The value (1) of a property or (2) of an option which have to be contained in the identified property in order to return a non-null hint.
     *                   In option cases it can either be '(Boolean)true' to indicate a simple enabled property or a specific option value.
     * @param hintStyle  The style of the hint.
     * @param targetMode An additional condition under which the program hint has to appear. 'null' indicates that no such condition exists.
     * @return The resulting hint observable of the specified program hint.
     */
    protected Observable<Hint> getProgramHint(@NonNull String key,
                                              @NonNull Object value,
                                              @NonNull Hint.Style hintStyle,
                                              @Nullable Observable<Boolean> targetMode) {
        GenericProperty property = viewModel.getGenericProperty(key);
        if (property == null || property.getKind() != PropertyKind.OPTION) { // no option, check for existence of the program property
            return getProgramHint(key, value, hintStyle, targetMode, Observable.just(true));
        } else {  // we have an option, check for the selected program and its options access rights
            // For options, the hint is re-evaluated on every change of the chosen program. It
            // shows only if that program lists the option with read or read-write access.
            return viewModel.chosenProgram().observe().switchMap(program -> {
                OptionDescription option = program != null ? program.getOption(key) : null;
                if (option != null) { // option exists as part of the selected program
                    return getProgramHint(key, value, hintStyle, targetMode,
                            option.access().observe().map(optionAccess -> optionAccess == Access.READ || optionAccess == Access.READWRITE));
                }
                return Observable.just(null);  // do not show a hint, since existance of option could not been determined
            });
        }
    }

    /**
     * This method returns the corresponding hint to a program property of title comparison, value comparison or e.g. option is on/off check.
     *
     * @param key             The key of the program property which determines the visibility of the hint. If the program property is an option itself,
     *                        it can decide upon the visibility of its hint.
     * @param value           The value (1) of a property or (2) of an option which have to be contained in the identified property in order to return a non-null hint.
     *                        In option cases it can either be '(Boolean)true' to indicate a simple enabled property or a specific option value.
     * @param hintStyle       The style of the hint.
     * @param targetModeIsOff An additional condition under which the program hint has to appear. 'null' indicates that no such condition exists.
     * @param filterBy        A further condition under which the program hint has to appear. 'null' indicates that no such condition exists.
     * @return The resulting hint observable of the specified program hint.
     */
    protected Observable<Hint> getProgramHint(@NonNull String key,
                                              @NonNull Object value,
                                              @NonNull Hint.Style hintStyle,
                                              @Nullable Observable<Boolean> targetModeIsOff,
                                              @Nullable Observable<Boolean> filterBy) {
        Observable<Boolean> hintObservable = viewModel.propertyHasValue(key, value);
        if (targetModeIsOff != null) {
            hintObservable = RxUtils.andAllOf(hintObservable, targetModeIsOff);
        }
        if (filterBy != null) {
            hintObservable = RxUtils.andAllOf(hintObservable, filterBy);
        }
        // A String value supplies the title itself, for example an enum value key. Any other
        // value, such as true, uses the title of the property key.
        return hintObservable.map(display -> {
            if (Boolean.TRUE.equals(display)) {
                String title = value instanceof String
                        ? viewModel.getFeatureKeyTitle((String) value)
                        : viewModel.getFeatureKeyTitle(key);
                return new Hint(title, hintStyle);
            } else {
                return null;
            }
        });
    }
}
