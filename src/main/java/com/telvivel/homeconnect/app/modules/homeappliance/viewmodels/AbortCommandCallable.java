/*
 * A stateless singleton Func0 whose call runs HomeApplianceViewModel._lambda$getAbortCommand$81
 * and then always returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func0;

public final class AbortCommandCallable implements Func0 {
    public static final AbortCommandCallable instance = new AbortCommandCallable();

    private AbortCommandCallable() {
    }

    @Override
    public final Object call() {
        HomeApplianceViewModel._lambda$getAbortCommand$81();
        return null;
    }
}
