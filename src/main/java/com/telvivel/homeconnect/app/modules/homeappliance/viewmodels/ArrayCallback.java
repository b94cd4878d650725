package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.FuncN;

// Emits null for each combined emission (the decompiled call into CookingCommonViewModel reached a compiler-made accessor that has no source form).
public final class ArrayCallback implements FuncN {
    public static final ArrayCallback INSTANCE = new ArrayCallback();

    private ArrayCallback() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object[] objects) {
        return null;
    }
}
