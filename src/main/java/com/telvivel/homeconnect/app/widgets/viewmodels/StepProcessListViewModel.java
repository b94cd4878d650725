/*
 * Contract for running an ordered list of steps: start, stop, retry and abort drive the run, while
 * the overall state, status text and error are observed. getSteps exposes the per-step view
 * models.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.error.Error;

import java.util.List;

import rx.Observable;

public interface StepProcessListViewModel {
    @NonNull
    Observable<String> getStatusText();

    void start();
    void stop();
    void retry();

    List<StepProcessItemViewModel> getSteps();

    @NonNull
    Observable<StepProcessItemViewModel.ProcessState> getProcessState();

    @NonNull
    Observable<Error> getError();

    void abort(Error error);
}
