/*
 * Stateless singleton Kotlin Function1 that casts its argument to View, passes it to
 * showAlarmClockDialog and returns null; an argument that is not a View throws ClassCastException.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ControlDialogFirstAction implements Function1 {
    public static final ControlDialogFirstAction INSTANCE = new ControlDialogFirstAction();

    private ControlDialogFirstAction() {
    }

    @Override
    public final Object invoke(Object it) {
        ControlLibraryControlDialogFragment.showAlarmClockDialog((View) it);
        return null;
    }
}
