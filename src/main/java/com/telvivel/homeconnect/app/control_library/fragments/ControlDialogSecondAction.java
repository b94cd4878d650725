/*
 * Stateless singleton Kotlin Function1 that casts its argument to View, passes it to
 * showEditTextDialog and returns null; an argument that is not a View throws ClassCastException.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ControlDialogSecondAction implements Function1 {
    public static final ControlDialogSecondAction INSTANCE = new ControlDialogSecondAction();

    private ControlDialogSecondAction() {
    }

    @Override
    public final Object invoke(Object it) {
        ControlLibraryControlDialogFragment.showEditTextDialog((View) it);
        return null;
    }
}
