/*
 * Func0 adapter holding a CleaningRobotMapViewModelImpl; each call runs its runDeleteAreaCommand
 * and yields null, so the command fits where a no-argument function is expected.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class DeleteAreaCall implements Func0 {
    public final CleaningRobotMapViewModelImpl viewModel;

    public DeleteAreaCall(CleaningRobotMapViewModelImpl viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.runDeleteAreaCommand();
        return null;
    }
}
