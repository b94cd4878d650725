/*
 * Stateless singleton RxJava Func1 that reports each string to onTextChanged and then returns that
 * same string unchanged, so downstream operators still receive the original value.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import rx.functions.Func1;

public final class ControlDialogStringAction implements Func1 {
    public static final ControlDialogStringAction INSTANCE = new ControlDialogStringAction();

    private ControlDialogStringAction() {
    }

    @Override
    public final Object call(Object value) {
        String it = (String) value;
        ControlLibraryControlDialogFragment.onTextChanged(it);
        return it;
    }
}
