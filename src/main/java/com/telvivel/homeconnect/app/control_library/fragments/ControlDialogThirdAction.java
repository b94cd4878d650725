/*
 * Stateless singleton Kotlin Function1 that casts its argument to View, passes it to
 * showFridgeContentDialog and returns null; an argument that is not a View throws
 * ClassCastException.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ControlDialogThirdAction implements Function1 {
    public static final ControlDialogThirdAction INSTANCE = new ControlDialogThirdAction();

    private ControlDialogThirdAction() {
    }

    @Override
    public final Object invoke(Object it) {
        ControlLibraryControlDialogFragment.showFridgeContentDialog((View) it);
        return null;
    }
}
