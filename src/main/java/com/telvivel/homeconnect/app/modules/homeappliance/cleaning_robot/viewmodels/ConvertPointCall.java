/*
 * Func0 adapter that forwards each call to runConvertPointCommand on the
 * CleaningRobotMapViewModelImpl given at construction; it yields null, so callers get no result
 * back.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import rx.functions.Func0;

public final class ConvertPointCall implements Func0 {
    public final CleaningRobotMapViewModelImpl viewModel;

    public ConvertPointCall(CleaningRobotMapViewModelImpl viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object call() {
        this.viewModel.runConvertPointCommand();
        return null;
    }
}
