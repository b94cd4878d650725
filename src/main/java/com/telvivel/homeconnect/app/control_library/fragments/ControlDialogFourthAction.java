/*
 * Stateless singleton Kotlin Function1 that casts its argument to View, passes it to
 * showWheelControlDialog and returns null; an argument that is not a View throws
 * ClassCastException.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ControlDialogFourthAction implements Function1 {
    public static final ControlDialogFourthAction INSTANCE = new ControlDialogFourthAction();

    private ControlDialogFourthAction() {
    }

    @Override
    public final Object invoke(Object it) {
        ControlLibraryControlDialogFragment.showWheelControlDialog((View) it);
        return null;
    }
}
