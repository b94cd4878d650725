/*
 * Runs the steps one after another on jdeferred promises, keeping a deque of steps still to run.
 * runNextStep marks the head step RUNNING, calls its promise supplier and arms an optional
 * timeout; the step's result is held back until at least stepDelayMillis has passed, then the head
 * is removed and the next step chained. A failure or timeout marks the step and the whole sequence
 * FAILURE and ends the chain, and once the deque is empty the sequence becomes SUCCESSFUL after
 * one more delay. stop rebuilds the deque and resets every step to OFF.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;

public class StepProcessSequenceViewModel implements StepProcessListViewModel {
    /**
     * Minimum time each step is shown as running, and the pause before the final success.
     */
    private static final int PAUSE_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Deferred of the step now in progress, or of the final pause; stop and abort reject it.
     */
    @Nullable
    private Deferred<Boolean, Error, Void> currentPromise;

    private final BaseProperty<String> statusText = new Value2<>();
    private final BaseProperty<Error> error = new Value2<>();
    private final BaseProperty<ProcessState> processState = new Value2<>(ProcessState.OFF);
    @NonNull
    private final List<StepProcessItemViewModel> steps;
    /**
     * The head is the step being run; it is removed only after its result resolves, so retry after
     * a failure reruns that same step.
     */
    private Deque<StepProcessItemViewModel> pendingSteps;
    private long stepDelayMillis = PAUSE_MILLIS;

    public StepProcessSequenceViewModel(@NonNull List<StepProcessItemViewModel> steps, @NonNull AppSettings appSettings) {
        this.steps = steps;
        this.pendingSteps = new ArrayDeque<>(steps);
        // Shortens the per-step delay from 2000 to 50 ms when the short setup checks setting is
        // on.
        if (Boolean.TRUE.equals(appSettings.getShortSetupChecks().get())) {
            this.stepDelayMillis = 50L;
        }
    }

    private void clearStatus() {
        statusText.set(null);
        error.set(null);
    }

    /**
     * The returned chain resolves only when every remaining step has finished, because each
     * resolved step pipes into the next runNextStep call.
     */
    private Promise<Boolean, Error, Void> runNextStep() {
        Deferred<Boolean, Error, Void> promise = new DeferredObject<>();
        currentPromise = promise;

        // With no steps left, waits stepDelayMillis before resolving true; the isPending check
        // lets an earlier stop or abort take precedence.
        if (pendingSteps.isEmpty()) {
            handler.postDelayed(() -> {
                if (promise.isPending()) {
                    promise.resolve(true);
                }
            }, stepDelayMillis);

            return promise.promise();
        }

        StepProcessItemViewModel step = ListUtils.firstOrNull(pendingSteps);
        step.processState.set(ProcessState.RUNNING);
        processState.set(ProcessState.RUNNING);
        Promise stepPromise = step.getPromiseSupplier().call();
        long start = System.currentTimeMillis();

        Runnable timeoutRunnable = createTimeoutRunnable(promise, step);

        if (timeoutRunnable != null) {
            // the timeout never fires before the minimum step duration has passed
            long timeoutMillis = step.getTimeoutMillis();
            // Example: a 500 ms timeout with the 2000 ms delay becomes 2001 ms, while a 5000 ms
            // timeout stays 5000 ms.
            long effectiveTimeout = timeoutMillis > stepDelayMillis ? timeoutMillis : stepDelayMillis + 1L;
            handler.postDelayed(timeoutRunnable, effectiveTimeout);
        }

        // Any rejection, whether from the step, the timeout, stop or abort, marks the step failed
        // and cancels its timeout.
        promise.fail(error -> onStepFailed(step, timeoutRunnable, error));
        // The step's failure is forwarded only while the wrapper is pending, so a wrapper already
        // rejected by the timeout is not rejected again.
        return stepPromise
                .fail((FailCallback<Error>) error -> {
                    if (promise.isPending()) {
                        promise.reject(error);
                    }
                })
                .then((DonePipe<Boolean, Object, Object, Object>) result ->
                        onStepFinished(start, timeoutRunnable, promise, step, result));
    }

    @Nullable
    private Runnable createTimeoutRunnable(Deferred<Boolean, Error, Void> promise, StepProcessItemViewModel step) {
        // A zero or negative timeout yields no runnable, so such a step runs without a timeout.
        return step.getTimeoutMillis() > 0 ? () -> onStepTimedOut(promise, step) : null;
    }

    private void onStepFailed(StepProcessItemViewModel step, Runnable timeoutRunnable, Error error) {
        markStepFailed(error, step);
        cancelTimeout(timeoutRunnable);
    }

    /**
     * Example: a step that finished after 300 ms with the 2000 ms delay waits a further 1700 ms,
     * and one that took 2500 ms gets -500, clamped to 0. A true result shows SUCCESSFUL, anything
     * else including null shows WARNING, and either way the sequence moves on.
     */
    private Promise onStepFinished(long start, Runnable timeoutRunnable, Deferred promise, StepProcessItemViewModel step, Boolean result) {
        long internalElapsed = System.currentTimeMillis() - start;
        long autoResetMillis = stepDelayMillis - internalElapsed;
        cancelTimeout(timeoutRunnable);
        // keeps each step shown as running for at least stepDelayMillis
        handler.postDelayed(() -> {
            if (promise.isPending()) {
                step.processState.set(Boolean.TRUE.equals(result) ? ProcessState.SUCCESSFUL : ProcessState
                        .WARNING);
                promise.resolve(result);
            }
        }, autoResetMillis < 0 ? 0 : autoResetMillis);
        return promise.promise().then((DonePipe<Boolean, Object, Object, Object>) this::advanceAfterResult);
    }

    /**
     * Acts only if nothing settled the step first: rejects with the step's configured lastError,
     * calls its optional action, then marks the failure.
     */
    private void onStepTimedOut(Deferred promise, StepProcessItemViewModel step) {
        if (promise.isPending()) {
            promise.reject(step.getLastError());
            if (step.getAction() != null) {
                step.getAction().call();
            }
            markStepFailed(step.getLastError(), step);
        }
    }

    /**
     * Drops the finished head before starting the next step; the result value itself is not used.
     */
    private Promise advanceAfterResult(Boolean result) {
        pendingSteps.pollFirst();
        return runNextStep();
    }

    private void onSequenceDone(Boolean result) {
        processState.set(ProcessState.SUCCESSFUL);
    }

    private void cancelTimeout(@Nullable Runnable timeoutRunnable) {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * The error is stored on the step before its status text is read, so getStatusText returns
     * that error's message; then the status and error are published for the whole sequence.
     */
    private void markStepFailed(Error error, StepProcessItemViewModel step) {
        processState.set(ProcessState.FAILURE);
        step.processState.set(ProcessState.FAILURE);
        step.error.set(error);
        statusText.set(step.getStatusText());
        this.error.set(error);
    }

    @NonNull
    @Override
    public Observable<String> getStatusText() {
        return statusText.observe();
    }

    /**
     * Clears the previous status and error, then runs from the current head of the deque, which
     * after a stop is the first step.
     */
    @Override
    public void start() {
        clearStatus();
        retry();
    }

    @Override
    public void stop() {
        // Rejecting with null runs the fail callbacks, which mark the current step FAILURE before
        // the resets below set everything to OFF.
        if (currentPromise != null && currentPromise.isPending()) {
            currentPromise.reject(null);
        }

        clearStatus();
        processState.set(ProcessState.OFF);
        for (StepProcessItemViewModel step : steps) {
            step.processState.set(ProcessState.OFF);
            step.error.set(null);
        }
        // Refills the deque from the full list so the next start begins at the first step.
        pendingSteps = new ArrayDeque<>(steps);
    }

    @Override
    public void retry() {
        // Does not clear the status or rebuild the deque, so it continues from the head left by a
        // failure; onSequenceDone runs only if every remaining step and the final pause resolve.
        runNextStep().done(result -> onSequenceDone(result));
    }

    @NonNull
    @Override
    public List<StepProcessItemViewModel> getSteps() {
        return steps;
    }

    @NonNull
    @Override
    public Observable<ProcessState> getProcessState() {
        return processState.observe();
    }

    @NonNull
    @Override
    public Observable<Error> getError() {
        return error.observe();
    }

    @Override
    public void abort(Error error) {
        // Rejecting the in-flight deferred with the given error marks the current step failed
        // through its fail callback; with nothing pending this does nothing.
        if (currentPromise != null && currentPromise.isPending()) {
            currentPromise.reject(error);
        }
    }


}
