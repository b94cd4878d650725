/*
 * Rx function that casts its argument to Boolean, sets it as the checked state of the held option
 * view model, and returns that same view model.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func1;

public final class BooleanSetAction implements Func1 {

    public final BooleanOptionViewModel target;

    public BooleanSetAction(final BooleanOptionViewModel target) {
        this.target = target;
    }

    @Override
    public final Object call(Object value) {
        BooleanOptionViewModel optionViewModel = this.target;
        optionViewModel.setChecked((Boolean) value);
        return optionViewModel;
    }
}
