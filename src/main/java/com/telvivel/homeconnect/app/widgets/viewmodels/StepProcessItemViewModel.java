/*
 * Models one step of a multi-step process for display: its ProcessState and Error properties are
 * set from outside, and the text, icon and text colour Observables are derived from them. The
 * step's work is a promise supplier that a sequence calls when the step starts, together with an
 * optional timeout, the error to report when it expires and an action to run then. The icon, text
 * and colour streams are obtained through an ObservableCache under fixed keys. canStart combines
 * the initial text with the running flag and, while running, schedules a main-thread reset that
 * later sets an internal trigger.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.jdeferred.Promise;

import rx.Observable;
import rx.functions.Func0;

public class StepProcessItemViewModel {
    /**
     * Starts at OFF; StepProcessSequenceViewModel writes it directly as the step runs, succeeds,
     * warns or fails.
     */
    public final BaseProperty<ProcessState> processState = Value2.create(ProcessState.OFF);
    /**
     * Empty until a failure is recorded; read by getStatusText and combined into the process text.
     */
    public final BaseProperty<Error> error = Value2.create();
    private final Func0<Promise> promiseSupplier;
    private final String runningText;
    private final String successText;
    private final String failureText;
    private final String defaultText;
    private final String warningText;
    private final ResourceHelper formatter;
    /**
     * Set to true by the delayed reset and back to false when running stops; canStart forwards its
     * values while the step runs.
     */
    private final BaseProperty<Boolean> resetTrigger = Value2.create(false);
    private final ObservableCache cache = new ObservableCache();
    private final String initialText;
    @Nullable
    private final Func0 action;
    @Nullable
    private final Error lastError;
    /**
     * Zero, as filled in by the shorter constructors, means no timeout:
     * StepProcessSequenceViewModel only arms a timeout when this is above zero.
     */
    private final long timeoutMillis;

    public StepProcessItemViewModel(@NonNull Func0<Promise> promiseSupplier, String runningText, String successText,
                                    String failureText, String warningText, String defaultText, ResourceHelper formatter) {
        // Passes null for initialText, which makes canStart emit only false.
        this(promiseSupplier, runningText, null, successText, failureText, warningText, defaultText, formatter);
    }

    public StepProcessItemViewModel(@NonNull Func0<Promise> promiseSupplier, String runningText,
                                    String successText, String failureText, String warningText,
                                    String defaultText, ResourceHelper formatter,
                                    long timeoutMillis, @Nullable Error lastError, @Nullable Func0 action) {
        this(promiseSupplier, runningText, null, successText, failureText, warningText, defaultText,
                formatter, timeoutMillis, lastError, action);
    }

    public StepProcessItemViewModel(@NonNull Func0<Promise> promiseSupplier, String runningText, @Nullable String initialText,
                                    String successText, String failureText, String warningText, String defaultText,
                                    ResourceHelper formatter) {
        // Fills in no timeout, no last error and no action.
        this(promiseSupplier, runningText, initialText, successText, failureText, warningText, defaultText,
                formatter, 0L, null, null);
    }

    public StepProcessItemViewModel(@NonNull Func0<Promise> promiseSupplier,
                                    String runningText, @Nullable String initialText, String successText,
                                    String failureText, String warningText, String defaultText,
                                    ResourceHelper formatter, long timeoutMillis, @Nullable Error lastError,
                                    @Nullable Func0 action) {
        this.promiseSupplier = promiseSupplier;
        this.runningText = runningText;
        this.initialText = initialText;
        this.successText = successText;
        this.failureText = failureText;
        this.warningText = warningText;
        this.defaultText = defaultText;
        this.formatter = formatter;
        this.action = action;
        this.lastError = lastError;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Ten seconds: how long canStart waits after running begins before the reset trigger turns
     * true.
     */
    private static final long RESET_DELAY_MILLIS = 10 * DateUtils.SECOND_IN_MILLIS;

    /**
     * OFF falls through every branch and returns the empty string. For FAILURE with an error, the
     * error code is formatted with setup_error_code_format and appended to failureText; without an
     * error, failureText is joined with the empty string, so it stands alone.
     */
    private String getTextForState(ProcessState state, Error error) {
        String step = "";
        if (state == ProcessState.RUNNING) {
            step = runningText;
        } else if (state == ProcessState.SUCCESSFUL) {
            step = successText;
        } else if (state == ProcessState.FAILURE) {
            if (error != null) {
                step = formatter.format(formatter.getString(R.string.setup_error_code_format), error.getErrorCode());
            }
            step = formatter.format("%s%s", failureText, step);
        } else if (state == ProcessState.WARNING) {
            step = warningText;
        }
        return step;
    }

    /**
     * Success, failure and warning each map to their own drawable; RUNNING and OFF give null, so
     * the view has to accept a null icon.
     */
    private Drawable getIconForState(ProcessState state) {
        return state == ProcessState.SUCCESSFUL ? formatter.getDrawableById(R.drawable.check_mark_icon)
                :
                state == ProcessState.FAILURE ? formatter.getDrawableById(R.drawable.error_mark_icon)
                        :
                        state == ProcessState.WARNING ? formatter.getDrawableById(R.drawable.warning_icon) :
                                null;
    }

    /**
     * Failure and warning use their themed colour attributes; every other state, including RUNNING
     * and OFF, uses onBackgroundColor1.
     */
    private Integer getColorForState(ProcessState state) {
        return state == ProcessState.FAILURE ? formatter.getColorInt(R.attr.errorColor)
                :
                state == ProcessState.WARNING ? formatter.getColorInt(R.attr.warningColor) :
                        formatter.getColorInt(R.attr.onBackgroundColor1);
    }

    /**
     * Posts to the main looper, so the reset runs on the UI thread after RESET_DELAY_MILLIS
     * whichever thread calls this.
     */
    private void scheduleReset() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> resetState(), RESET_DELAY_MILLIS);
    }

    private Observable getIconObservable() {
        return processState.observe().map(state -> getIconForState(state));
    }

    /**
     * combineLatest emits only after both properties have emitted at least once, then again on
     * every change to either.
     */
    private Observable getTextObservable() {
        return Observable.combineLatest(processState.observe(), error.observe(),
                (state, error) -> getTextForState(state, error));
    }

    private Observable getColorObservable() {
        return processState.observe().map(state -> getColorForState(state));
    }

    private void resetState() {
        resetTrigger.set(true);
    }

    /**
     * When running begins, posts the delayed reset and forwards resetTrigger so canStart follows
     * it; any other value clears the trigger and emits a single false.
     */
    private Observable onRunningChanged(Boolean isRunning) {
        if (Boolean.TRUE.equals(isRunning)) {
            scheduleReset();
            return resetTrigger.observe();
        } else {
            resetTrigger.set(false);
            return Observable.just(false);
        }
    }

    /**
     * Synchronous snapshot: the current error's message if one is set, otherwise defaultText.
     */
    public String getStatusText() {
        return error.get() != null ? error.get().getMessage() : defaultText;
    }

    public Observable<Drawable> getIconDrawable() {
        return cache.getOrCreate("StepProcessItemViewModel.getIconDrawable",
                () -> getIconObservable());
    }

    public Func0<Promise> getPromiseSupplier() {
        return promiseSupplier;
    }

    /**
     * Emits initialText once, even when it is null.
     */
    public Observable<String> getInitialText() {
        return Observable.just(initialText);
    }

    public Observable<String> getProcessText() {
        return cache.getOrCreate("StepProcessItemViewModel.getProcessText",
                () -> getTextObservable());
    }

    public Observable<Integer> getProcessTextColor() {
        return cache.getOrCreate("StepProcessItemViewModel.getProcessTextColor",
                () -> getColorObservable());
    }

    @Nullable
    public Func0 getAction() {
        return action;
    }

    @Nullable
    public Error getLastError() {
        return lastError;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * Emits true only while the step is RUNNING, initialText is non-null and the reset trigger is
     * true. switchMap drops the previous inner stream whenever the combined flag changes, so
     * leaving RUNNING gives false at once. Example: the state turns RUNNING with an initial text,
     * the reset is posted, and ten seconds later resetTrigger becomes true and canStart emits
     * true.
     */
    public Observable<Boolean> canStart() {
        return Observable.combineLatest(Observable.just(initialText), isRunning(), (text, running) -> text != null && running)
                .switchMap(running -> onRunningChanged(running));
    }

    public Observable<Boolean> isRunning() {
        return processState.observe().map(state -> state == ProcessState.RUNNING);
    }

    /**
     * True for every state except OFF, so a finished, failed or warning step still counts as
     * active.
     */
    public Observable<Boolean> isActive() {
        return processState.observe().map(state -> state != ProcessState.OFF);
    }

    /**
     * OFF is the idle value set at creation and again by StepProcessSequenceViewModel.stop.
     */
    public enum ProcessState {
        FAILURE,
        SUCCESSFUL,
        RUNNING,
        WARNING,
        OFF
    }
}
