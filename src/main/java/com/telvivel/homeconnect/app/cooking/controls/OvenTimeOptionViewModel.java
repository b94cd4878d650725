/*
 * Produces the start and end clock texts and icons for an oven's time option. In smart mode it
 * defers to the base class texts and picks them by operation state. Otherwise it computes clock
 * times from getStartTime(), a per-second countdown built in buildRemainingTime, and an offset
 * kept in remainingTimeSubject. onRemainingTimeChanged and pushRemainingTime feed that subject,
 * and getAdditionalOffset reads it back. Outside smart mode the constructor also tracks operation
 * state, so the option value is reset when a run returns to Ready. Derived observables are cached
 * by key in observableCache, so each one is built once per instance.
 */
package com.telvivel.homeconnect.app.cooking.controls;

import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.TimeOptionViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class OvenTimeOptionViewModel extends TimeOptionViewModel {
    /**
     * Holds the last operation state seen, and stays null until the first emission; it is needed
     * to detect the Run to Ready transition.
     */
    private String previousOperationState = null;
    /**
     * Seeded with 0, so getAdditionalOffset emits at once, and the first delta computed in
     * onRemainingTimeChanged starts from 0.
     */
    private final BehaviorSubject<Integer> remainingTimeSubject = BehaviorSubject.create(0);

    public OvenTimeOptionViewModel(final ResourceHelper resourceHelper, final TrackingManager trackingManager,
                            final OvenProgramViewModel applianceModel, final OptionDescription description) {
        super(resourceHelper, trackingManager, applianceModel, description);
        // Smart mode is checked once here, so a later mode change does not add or remove this
        // tracking.
        if(!isSmartMode()) {
            bindingManager.track(
                    applianceViewModel.operationState().observe(), this::onOperationStateChanged
            );
        }
    }

    private String formatEndTimeForState(final String operationStateValue, final Calendar now, final Integer remainingTimeInSec) {
        if ("BSH.Common.EnumType.OperationState.Finished".equals(operationStateValue)) {
            return getFinishedText();
        } else {
            Calendar finishTime = Calendar.getInstance();
            // toMillis returns long, so the product is computed in long arithmetic; for example,
            // now 10:00 plus 5400 s gives 11:30.
            finishTime.setTimeInMillis(now.getTimeInMillis() + remainingTimeInSec * TimeUnit.SECONDS.toMillis(1));
            return resourceHelper.formatTime(finishTime, false);
        }
    }

    private Observable<String> buildStartTime() {
        if(isSmartMode()) {
            // switchOnNext replaces the inner stream on each readiness change; when not ready it
            // emits a single null instead of the base text.
            return Observable.switchOnNext(isReadyToStart().map(this::startTimeIfReady));
        } else {
            // combineLatest waits until all four sources have emitted, and then recomputes on any
            // change.
            return Observable.combineLatest(
            isReadyToStart(), getStartTime(), getFinishInRelative(), getAdditionalOffset(),
                    this::formatStartTime);
        }
    }


    private Observable<String> startTimeIfReady(Boolean isReady) {
        if(!isReady) {
            return Observable.just(null);
        } else {
            return super.getStartTimeText();
        }
    }

    private String formatStartTime(final Boolean readyToStart, final Calendar now, final Integer timeRemaining, final Integer remainingTimeDelayed) {
		// Gives null when not ready to start or when there is no offset; otherwise it formats the
		// start time.
		return !readyToStart ? null : remainingTimeDelayed == null ? null : (formatStartTimeValue(now, timeRemaining, remainingTimeDelayed));
	}

	private String formatStartTimeValue(final Calendar now, final Integer remainingTime, final Integer startValue) {
		Calendar finishTime = Calendar.getInstance();
		// Start equals now plus the countdown minus the offset; for example, 3600 s to finish with
		// a 1800 s offset gives a start 30 minutes from now.
		finishTime.setTimeInMillis(now.getTimeInMillis() + (remainingTime - startValue) * TimeUnit.SECONDS.toMillis(1));
		return resourceHelper.formatTime(finishTime, false);
	}

    private Observable<String> getEndTimeForState(final String operationState) {
        // A null state falls back to the base class text rather than reaching the switch, where it
        // would throw.
        if(operationState == null)  {
            return super.getEndTimeText();
        }
        switch (operationState) {
            case "BSH.Common.EnumType.OperationState.ActionRequired":
            case "BSH.Common.EnumType.OperationState.Pause":
            case "BSH.Common.EnumType.OperationState.Run":
                // While active, the end time is the start time plus the appliance's remaining
                // program time, and it updates whenever either changes.
                return Observable.combineLatest(getStartTime(), applianceViewModel.getRemainingProgramTime(),
                        (now, remainingTime) -> formatEndTime(now, remainingTime));
            case "BSH.Common.EnumType.OperationState.Finished":
                return Observable.just(getFinishedText());
            default:
                return super.getEndTimeText();
        }
    }

    private String formatEndTime(final Calendar now, final Integer timeRemaining) {
		Calendar finishTime = Calendar.getInstance();
		finishTime.setTimeInMillis(now.getTimeInMillis() + timeRemaining * TimeUnit.SECONDS.toMillis(1));
		return resourceHelper.formatTime(finishTime, false);
	}

    private String getFinishedText() {
        return resourceHelper.getString(R.string.content_oven_time_item_finished);
    }

    // Resets the value once a running program has returned to the ready state
    private void onOperationStateChanged(final String updatedOperationState) {
        // Only a Run to Ready transition triggers the reset; every other transition just records
        // the new state.
        if (previousOperationState != null && updatedOperationState != null && previousOperationState.equals("BSH.Common.EnumType.OperationState.Run")
                && updatedOperationState.equals("BSH.Common.EnumType.OperationState.Ready")) {
            // Reads the current offset synchronously; this cannot block, because the subject
            // always holds a value and null is mapped to 0.
            Integer defaultValue = getAdditionalOffset().toBlocking().first();
            this.setValue(defaultValue);
        }
        previousOperationState = updatedOperationState;
    }

    private Drawable pickStartIcon(final String operationState) {
		// A start icon is shown only in Ready, Inactive or DelayedStart, the same states that
		// isReadyToStart accepts.
		if (!operationState.equals("BSH.Common.EnumType.OperationState.Ready") && !operationState.equals("BSH.Common.EnumType.OperationState.Inactive") && !operationState.equals("BSH.Common.EnumType.OperationState.DelayedStart")) {
			return null;
		} else {
			return resourceHelper.getDrawableById(R.drawable.time_start_icon_enabled);
		}
	}

    private Drawable pickEndIcon(final String operationState) {
		// The end icon is hidden once the program is Finished.
		return operationState.equals("BSH.Common.EnumType.OperationState.Finished") ? null : resourceHelper.getDrawableById(R.drawable.time_end_icon_enabled);
	}

    private Observable<Integer> getFinishInRelative() {
        // Cached, so every subscriber shares one countdown instead of each starting its own timer.
        return observableCache.getOrCreate("OvenTimeOptionViewModel.getFinishInRelative", this::buildRemainingTime).asObservable();
    }

    // Counts down every second while the program is delayed or running
    private Observable<Integer> buildRemainingTime() {
        // switchOnNext drops the previous timer whenever the state, the option value or the
        // remaining time emits, and restarts from the new figures.
        return Observable.switchOnNext(Observable.combineLatest(
                applianceViewModel.operationState().observe(),
                getValue(),
                applianceViewModel.getRemainingProgramTime(),
                        (operationState, value, remainingProgramTime) -> {
            // timer(0, 1, SECONDS) emits 0 immediately, so a value of 600 produces 600, 599, 598
            // and so on, one per second.
            if("BSH.Common.EnumType.OperationState.DelayedStart".equals(operationState) && value != null) {
                return Observable.timer(0L, 1L, TimeUnit.SECONDS).map(tick -> value.intValue() - tick.intValue());
            } else if("BSH.Common.EnumType.OperationState.Run".equals(operationState) && remainingProgramTime != null) {
                // While running, the countdown starts from the appliance's remaining program time
                // instead of the option value.
                return Observable.timer(0L, 1L, TimeUnit.SECONDS).map(tick -> remainingProgramTime.intValue() - tick.intValue());
            } else if("BSH.Common.EnumType.OperationState.Pause".equals(operationState)) {
                // Paused programs freeze at the reported remaining time, with no ticking.
                return Observable.just(remainingProgramTime);
            } else {
                // In every other state the option value is passed through unchanged.
                return Observable.just(value);
            }
        }));
    }

    @Override
    public Observable<Drawable> getStartIcon() {
        // Each operation state maps straight to an icon, or to null.
        return applianceViewModel.operationState().observe().map(this::pickStartIcon);
    }

    @Override
    public Observable<String> getStartTimeText() {
        return observableCache.getOrCreate("OvenTimeOptionViewModel.getStartTimeString", this::buildStartTime).asObservable();
    }

    @Override
    public Observable<Drawable> getEndIcon() {
        return applianceViewModel.operationState().observe().map(this::pickEndIcon);
    }

    public void onRemainingTimeChanged(final Integer remainingTime) {
        // The previous remaining time is taken before the subject is overwritten, and it is needed
        // to compute the delta below.
        Integer oldTimeDelta = remainingTimeSubject.getValue() != null ? remainingTimeSubject.getValue() : 0;
        remainingTimeSubject.onNext(remainingTime);
        // The subject is updated even when the early return follows, so the offset always reflects
        // the latest report.
        if (applianceViewModel.isMonitoring().get() || remainingTime == null || isSmartMode()) {
            return;
        }
        // Shifts the value by the change in remaining time, capped at the maximum; for example,
        // remaining 1200 to 1500 with a value of 600 gives 900, or 800 if the maximum is 800.
        setValue(Integer.min(remainingTime - oldTimeDelta + getValue().toBlocking().first(), defaultMaximum().intValue()));
    }

    public void pushRemainingTime(final Integer currentRemainingTime) {
        // Updates the offset without adjusting the option value, unlike onRemainingTimeChanged.
        remainingTimeSubject.onNext(currentRemainingTime);
    }

    @Override
    public Observable<String> getEndTimeText() {
        return observableCache.getOrCreate("OvenTimeOptionViewModel.getEndTimeString", this::buildEndTime);
    }

    private Observable buildEndTime() {
        if(isSmartMode()) {
            // In smart mode each state switch selects the matching end text stream from
            // getEndTimeForState.
            return Observable.switchOnNext(applianceViewModel.operationState().observe().map(this::getEndTimeForState));
        } else {
            // throttleLast limits text updates to at most one every 500 ms, emitting the latest,
            // because three sources, including a per-second countdown, can emit close together.
            return Observable.combineLatest(
                    applianceViewModel.operationState().observe(),
                    getStartTime(), getFinishInRelative(),
                    this::formatEndTimeForState).throttleLast(500, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public Observable<Integer> getAdditionalOffset() {
        // A null remaining time is reported as an offset of 0.
        return remainingTimeSubject.asObservable().map(remainingTime -> remainingTime == null ? 0 : remainingTime);
    }

    private Observable<Boolean> isReadyToStart() {
        return this.applianceViewModel.operationState().observe().map(operationState -> {
            // A null state counts as not ready.
            return operationState != null && (operationState.equals("BSH.Common.EnumType.OperationState.Ready")
                    || operationState.equals("BSH.Common.EnumType.OperationState.Inactive")
                    || operationState.equals("BSH.Common.EnumType.OperationState.DelayedStart"));
        });
    }
}
