/*
 * Stateless singleton RxJava Func0 that, whenever it is called, runs
 * TransparentEnumIconButtonViewModel.nullCommand() for its side effect and returns null.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import rx.functions.Func0;

public final class ButtonsFragmentInitAction implements Func0 {
    public static final ButtonsFragmentInitAction INSTANCE = new ButtonsFragmentInitAction();

    private ButtonsFragmentInitAction() {
    }

    @Override
    public final Object call() {
        ControlLibraryButtonsFragment.TransparentEnumIconButtonViewModel.nullCommand();
        return null;
    }
}
