/*
 * A stateless FuncN singleton that ignores all its combined arguments and returns null, so a
 * combining operator using it yields null each time.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.FuncN;

// Emits null for each combined emission.
public final class ArrayCallback implements FuncN {
    public static final ArrayCallback INSTANCE = new ArrayCallback();

    private ArrayCallback() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object[] objects) {
        return null;
    }
}
