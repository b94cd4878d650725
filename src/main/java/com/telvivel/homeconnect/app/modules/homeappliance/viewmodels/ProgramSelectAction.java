/*
 * Wraps a view model and a program description as a Func0. Calling it passes that description to
 * executeSendCommand and returns null. It keeps no state beyond the two final fields.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import rx.functions.Func0;

public final class ProgramSelectAction implements Func0 {
    public final HomeApplianceViewModel viewModel;
    public final ProgramDescription description;

    public ProgramSelectAction(HomeApplianceViewModel viewModel, ProgramDescription description) {
        this.viewModel = viewModel;
        this.description = description;
    }

    @Override
    public final java.lang.Object call() {
        viewModel.executeSendCommand(description);
        return null;
    }
}
