/*
 * Rx no-argument function that calls executeStartCommand on the held appliance view model each
 * time it runs, then returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func0;

public final class ViewModelCallable implements Func0 {

    public final HomeApplianceViewModel viewModel;

    public ViewModelCallable(final HomeApplianceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call() {
        viewModel.executeStartCommand();
        return null;
    }
}
