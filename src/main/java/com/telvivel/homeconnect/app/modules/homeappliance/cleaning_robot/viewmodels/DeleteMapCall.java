/*
 * Func0 adapter holding a CleaningRobotViewModel; each call runs its runDeleteMapCommand and
 * returns null to the caller.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class DeleteMapCall implements Func0 {
    public final CleaningRobotViewModel viewModel;

    public DeleteMapCall(CleaningRobotViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.runDeleteMapCommand();
        return null;
    }
}
