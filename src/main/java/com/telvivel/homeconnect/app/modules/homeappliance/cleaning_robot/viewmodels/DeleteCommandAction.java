/*
 * Func0 adapter holding a CleaningRobotTaskViewModel; each call runs its showDeleteDialog and
 * yields null, letting that method serve as a no-argument command.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class DeleteCommandAction implements Func0 {
    public final CleaningRobotTaskViewModel viewModel;

    public DeleteCommandAction(CleaningRobotTaskViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.showDeleteDialog();
        return null;
    }
}
