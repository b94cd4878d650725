package com.telvivel.homeconnect.app.appliance.base;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.TimeOptionViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.Calendar;

import rx.Observable;

/**
 * This is an option which displays time. Either the time until something is finished (if an appliance is already running)
 * or how long it will take until the program (selected for the appliance) will be finished or what time the program will be finished.
 */
public abstract class ProgramTimeViewModel extends TimeOptionViewModel {
    /**
     * Holds the estimated total program time value; same as the default value
     */
    private final GenericProperty<Integer> estimatedTotalProgramTime;

    /**
     * Constructor
     * @param resourceHelper Used for localization
     * @param trackingManager Tracking
     * @param laundryCareViewModel Appliance in question
     * @param option The time option description which holds among other things the current program time
     */
    public ProgramTimeViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager,
                                LaundryCareViewModel laundryCareViewModel, OptionDescription option) {
        super(resourceHelper, trackingManager, laundryCareViewModel, option);

        // Finish and label times are always shown as approximations, so the exact display mode is
        // switched off for every program time option.
        this.exact = false;
        // The estimated total program time is read once here and serves as the default value; a
        // missing value is later treated as 0.
        estimatedTotalProgramTime = laundryCareViewModel.getGenericProperty("BSH.Common.Option.EstimatedTotalProgramTime");
    }

    /**
     * Prepends the string "approximately" to a time string
     * @param durationString The time which should be displayed localized with "approximately"
     * @return Localized string with "approximately" before the actual duration
     */
    private String approximateDuration(String durationString) {
        return resourceHelper.formatResString(R.string.content_program_duration_approximately, durationString);
    }
    /**
     * Creates the icon which should be used at the end of the time bar.
     * @param operationState Current operation state, e.g. "Run", "Finished"
     * @return null (if finished) or the end icon (if not finished)
     */
    private Drawable endIcon(String operationState) {
        Drawable endDrawable = null;

        if (!"BSH.Common.EnumType.OperationState.Finished".equals(operationState)) {
            endDrawable = resourceHelper.getDrawableById(R.drawable.time_end_icon_enabled);
        }
        return endDrawable;
    }

    /**
     * Subtitle is the unit text
     * @return Unit translated
     */
    @Override
    public Observable<String> getSubtitle() {
        return getDurationText();
    }

    /**
     * @return Approximate finish time, computed either from now (running appliance) or from the observed current time
     */
    @Override
    public Observable<String> getEndTimeText() {
        // Each new operation state switches to a fresh inner observable, so the finish text
        // follows the state without mixing results of old and new states.
        return Observable.switchOnNext(operationStateObservable().map(state -> {
            return finishTimeOrDurationObservable(state);
        }));
    }

    /**
     * @return The time of day when the program is finished, computed either from now (running appliance) or from the observed current time
     */
    @Override
    public Observable<String> getEndTimeTitle() {
        return Observable.switchOnNext(operationStateObservable().map(state -> {
            return remainingTimeOrFinishObservable(state);
        }));
    }

    /**
     * Provides the default value, which is the estimated total program time.
     * @return Estimated total program time in seconds, 0 if unknown
     */
    @Override
    public Observable<Integer> getAdditionalOffset() {
        // A null estimate is mapped to 0 so that the finish time arithmetic below never unboxes
        // null.
        return estimatedTotalProgramTime.value().observe().map(value -> value == null ? Integer.valueOf(0) : value);
    }

    /**
     * Adds the given number of seconds to the given time.
     * @param baseTime Time to start from
     * @param endTimeSeconds Seconds to add
     * @return The resulting time of day
     */
    private String formatEndTime(Calendar baseTime, Integer endTimeSeconds) {

        Calendar endTime = Calendar.getInstance();
        // The seconds are widened to long before scaling, so large values cannot overflow int;
        // 3600 s adds 3,600,000 ms.
        endTime.setTimeInMillis(baseTime.getTimeInMillis() + endTimeSeconds * 1000L);

        return this.resourceHelper.getTimeString(endTime);

    }

    /**
     * Adds the given number of seconds to the current time.
     * @param remainingSeconds Remaining program time in seconds
     * @return The program duration (which is the remaining time from now on) transformed into a time of day instead of a duration
     */
    private String formatStartTime(Integer remainingSeconds) {

        //Calculate end time
        Calendar endTime = Calendar.getInstance();
        // Based on the wall clock instead of an observed time, so the result is only recomputed
        // when the remaining time emits.
        endTime.setTimeInMillis(System.currentTimeMillis() + remainingSeconds * 1000L);

        return this.resourceHelper.getTimeString(endTime);
    }

    /**
     * Computes the finish time from the given start time, the current value and the estimated total program time.
     * @param startTime Start time
     * @param remainingTime Current value in seconds
     * @param realRemainingTime Estimated total program time in seconds
     * @return The finish time as time of day, prefixed with "approximately"
     */
    private String formatFinishTimeFromCalendar(Calendar startTime, Integer remainingTime, Integer realRemainingTime) {

        //Calculate end time
        Calendar endTime = Calendar.getInstance();
        // Both values are widened to long before multiplying by 1000 to avoid int overflow for
        // durations above about 24 days.
        long asdasd = (long)realRemainingTime * 1000;
        long asbsdf = (long)remainingTime * 1000;
        // The finish time is the start time plus the current value minus the estimate; with a
        // current value of 7200 s and an estimate of 5400 s the result lies 30 minutes after the
        // start time.
        endTime.setTimeInMillis(startTime.getTimeInMillis() + asbsdf - asdasd);

        return approximateDuration(this.resourceHelper.getTimeString(endTime));
    }

    /**
     * Computes the finish time from now, the current value and the estimated total program time.
     * @param remainingTime Current value in seconds
     * @param realRemainingTime Estimated total program time in seconds
     * @return The finish time as time of day, prefixed with "approximately"
     */
    private String formatFinishTimeFromStart(Integer remainingTime, Integer realRemainingTime) {

        //Calculate end time
        Calendar endTime = Calendar.getInstance();
        // Same rule as formatFinishTimeFromCalendar, but counted from now: a current value of 3600
        // s and an estimate of 3600 s gives the current time of day.
        endTime.setTimeInMillis(System.currentTimeMillis() + (long)remainingTime * 1000 - (long)realRemainingTime * 1000);

        return approximateDuration(this.resourceHelper.getTimeString(endTime));
    }


    /**
     * Create the icon drawable for the start of the time bar.
     * @return Start icon for the time bar, or null, if there is none
     */
    @Override
    public Observable<Drawable> getStartIcon() {
        // The time bar never has a start icon; a single null is emitted.
        return Observable.just(null);
    }

    /**
     * @return Label for the program duration
     */
    protected abstract String getDurationLabel();

    /**
     * @return The remaining program time sent by the appliance while it runs or pauses, the current value otherwise
     */
    protected Observable<Integer> remainingProgramTimeObservable() {
        return Observable.combineLatest(operationStateObservable(), getValue(), applianceViewModel.<Integer>getGenericProperty("BSH.Common.Option.RemainingProgramTime").value().observe(),
                (operationState, programTime, realProgramTime) -> {
                    // The appliance's remaining time is used only while it runs or pauses and has
                    // sent a value; otherwise the option's own value is used, so a missing
                    // remaining time never blanks the label.
                    if (("BSH.Common.EnumType.OperationState.Run".equals(operationState) || "BSH.Common.EnumType.OperationState.Pause".equals(operationState)) && realProgramTime != null) {
                        return realProgramTime;
                    }
                    return programTime;
                });
    }

    /**
     * @return The finish time, computed from now for running or delayed appliances, from the observed current time otherwise
     */
    private Observable<String> remainingTimeOrFinishObservable(String operationState) {

        Observable<String> remainingTimeOrFinishTimeObservable;
        // For running or delayed appliances the end time is counted from the wall clock; in other
        // states it follows the observed current time, so it keeps moving while nothing else
        // changes.
        if (ObjectUtils.equalsAny(operationState, "BSH.Common.EnumType.OperationState.Run", "BSH.Common.EnumType.OperationState.DelayedStart")) {
            remainingTimeOrFinishTimeObservable = remainingProgramTimeObservable().map(this::formatStartTime);
        } else {
            remainingTimeOrFinishTimeObservable = Observable.combineLatest(getStartTime(), remainingProgramTimeObservable(), this::formatEndTime);
        }
        return remainingTimeOrFinishTimeObservable;
    }

    protected Observable<String> operationStateObservable() {
        return applianceViewModel.getValueObservable("BSH.Common.Status.OperationState");
    }

    /**
     * @return The approximate finish time, computed from now for running or delayed appliances, from the observed current time otherwise
     */
    private Observable<String> finishTimeOrDurationObservable(String operationState) {

        Observable<String> remainingTimeOrFinishTimeObservable;
        // Uses the same state split as remainingTimeOrFinishObservable, but takes the option value
        // and the estimated total time instead of the remaining time.
        if (ObjectUtils.equalsAny(operationState, "BSH.Common.EnumType.OperationState.Run", "BSH.Common.EnumType.OperationState.DelayedStart")) {
            remainingTimeOrFinishTimeObservable = Observable.combineLatest(getValue(), getAdditionalOffset(), this::formatFinishTimeFromStart);
        } else {
            remainingTimeOrFinishTimeObservable = Observable.combineLatest(getStartTime(), getValue(), getAdditionalOffset(), this::formatFinishTimeFromCalendar);
        }
        return remainingTimeOrFinishTimeObservable;
    }

    /**
     * The end icon is the symbol that will be displayed at the right end of the time bar.
     * @return The end icon of the bar, or null when the program is finished
     */
    @Override
    public Observable<Drawable> getEndIcon() {
        return operationStateObservable().map(this::endIcon);
    }

    /**
     * Prefixes the unit text with "approximately".
     * @return The unit text prefixed with "approximately"
     */
    @Override
    public Observable<String> getDurationText() {
        // Every unit text from the parent is wrapped in the "approximately" phrase, and
        // getSubtitle shows this same text.
        return super.getDurationText().map(this::approximateDuration);
    }
}
