/*
 * RxJava Func1 that holds the error-solution fragment it was created with and forwards each
 * received error to that fragment's requestSettings, returning null.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import rx.functions.Func1;

public final class ErrorSolutionCallbackAction implements Func1 {
    public final ControlLibraryErrorSolutionFragment fragment;

    public ErrorSolutionCallbackAction(ControlLibraryErrorSolutionFragment controlLibraryErrorSolutionFragment) {
        this.fragment = controlLibraryErrorSolutionFragment;
    }

    @Override
    public final Object call(Object error) {
        fragment.requestSettings(error);
        return null;
    }
}
