/*
 * Wraps a view model as a Func0 whose call runs executeResumeCommand and returns null, holding no
 * state beyond that reference.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func0;

public final class ViewModelRefreshAction implements Func0 {
    public final HomeApplianceViewModel viewModel;

    public ViewModelRefreshAction(HomeApplianceViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final java.lang.Object call() {
        viewModel.executeResumeCommand();
        return null;
    }
}
