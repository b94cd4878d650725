/*
 * Func0 adapter holding a CleaningRobotMapViewModelImpl; each call runs its runDeletePointCommand
 * and yields null, so callers get no value from it.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class DeletePointCall implements Func0 {
    public final CleaningRobotMapViewModelImpl viewModel;

    public DeletePointCall(CleaningRobotMapViewModelImpl viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.runDeletePointCommand();
        return null;
    }
}
