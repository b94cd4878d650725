/*
 * Func0 adapter holding a CleaningRobotTaskViewModel; each call runs its selectForEdit and returns
 * null to the caller.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class EditCommandAction implements Func0 {
    public final CleaningRobotTaskViewModel viewModel;

    public EditCommandAction(CleaningRobotTaskViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.selectForEdit();
        return null;
    }
}
