/*
 * Singleton two-argument Rx function: it casts its arguments to String and Event2, passes them to
 * HomeApplianceViewModel._lambda$getKeyVisualVideo$28, and returns the String argument.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import ma.bindings.event.Event2;

import rx.functions.Func2;

public final class KeyVisualVideoAction implements Func2 {

    public static final KeyVisualVideoAction INSTANCE = new KeyVisualVideoAction();

    private KeyVisualVideoAction() {
    }


    @Override
    public final Object call(Object p1, Object p2) {
        HomeApplianceViewModel._lambda$getKeyVisualVideo$28((String) p1, (Event2) p2);
        return p1;
    }
}
