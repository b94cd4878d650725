/*
 * Func0 adapter holding a CleaningRobotViewModel; each call runs its runDiscardTaskCommand and
 * returns null to the caller.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class DiscardTaskCall implements Func0 {
    public final CleaningRobotViewModel viewModel;

    public DiscardTaskCall(CleaningRobotViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.runDiscardTaskCommand();
        return null;
    }
}
