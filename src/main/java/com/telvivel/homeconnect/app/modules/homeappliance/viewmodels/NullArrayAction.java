/*
 * Stateless singleton Rx FuncN that hands its whole argument array to
 * HomeApplianceViewModel.handleNullArray and always emits null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.FuncN;

public final class NullArrayAction implements FuncN {

    public static final NullArrayAction INSTANCE = new NullArrayAction();

    private NullArrayAction() {}

    @Override
    public final Object call(final Object[] args) {
        HomeApplianceViewModel.handleNullArray(args);
        return null;
    }
}
