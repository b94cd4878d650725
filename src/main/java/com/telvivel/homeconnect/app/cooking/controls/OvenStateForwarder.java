/*
 * Wraps OvenProgramViewModel.onLightToggleRequested as an RxJava Func1: each emitted value is
 * forwarded to it, and null is returned, so the mapped stream carries only nulls.
 */
package com.telvivel.homeconnect.app.cooking.controls;

import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import rx.functions.Func1;

public final class OvenStateForwarder implements Func1 {
    public final OvenProgramViewModel viewModel;

    public OvenStateForwarder(final OvenProgramViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call(Object value) {
        this.viewModel.onLightToggleRequested(value);
        return null;
    }
}
