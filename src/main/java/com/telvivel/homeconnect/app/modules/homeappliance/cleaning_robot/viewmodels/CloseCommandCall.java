/*
 * Binds a CleaningRobotMapViewModelImpl to one EventSource and, when called as a Func0, runs
 * runCloseCommand with that EventSource, returning null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import ma.bindings.event.EventSource;
import rx.functions.Func0;

public final class CloseCommandCall implements Func0 {
    public final CleaningRobotMapViewModelImpl viewModel;
    /**
     * Captured at construction, so repeated calls of this object pass the same source.
     */
    public final EventSource eventSource;

    public CloseCommandCall(CleaningRobotMapViewModelImpl viewModel, EventSource eventSource) {
        this.viewModel = viewModel;
        this.eventSource = eventSource;
    }

    @Override
    public Object call() {
        this.viewModel.runCloseCommand(this.eventSource);
        return null;
    }
}
