package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.FuncN;

// Hands the combined values to CookingCommonViewModel and emits null.
public final class ArrayCallback implements FuncN {
    public static final ArrayCallback INSTANCE = new ArrayCallback();

    private ArrayCallback() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object[] objects) {
        CookingCommonViewModel.access$3300(objects);
        return null;
    }
}
