/*
 * Stateless singleton RxJava Func1 that passes each value to the static openSettingsIntent on
 * ControlLibraryErrorSolutionFragment and returns null.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import rx.functions.Func1;

public final class ErrorSolutionValueAction implements Func1 {
    public static final ErrorSolutionValueAction INSTANCE = new ErrorSolutionValueAction();

    private ErrorSolutionValueAction() {
    }

    @Override
    public final Object call(Object it) {
        ControlLibraryErrorSolutionFragment.openSettingsIntent(it);
        return null;
    }
}
