/*
 * Adapts a user-data view model to an Rx Func0, so invoking it calls performBack; call returns
 * null because only the side effect matters.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import rx.functions.Func0;

public final class CallWrapper implements Func0
{
    public final RegistrationUserDataViewModel viewModel;

    public CallWrapper( RegistrationUserDataViewModel viewModel )
    {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call()
    {
        viewModel.performBack();
        return null;
    }
}
