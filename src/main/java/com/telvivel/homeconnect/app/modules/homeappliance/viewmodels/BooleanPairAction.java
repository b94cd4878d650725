/*
 * Singleton two-argument Rx function: it casts both arguments to Boolean, passes them to
 * PowerStateProperty.access$3300, and returns the second one unchanged.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func2;

public final class BooleanPairAction implements Func2 {

    public static final BooleanPairAction INSTANCE = new BooleanPairAction();

    private BooleanPairAction() {
    }


    @Override
    public final Object call(Object p1, Object p2) {
        PowerStateProperty.access$3300((Boolean) p1, (Boolean) p2);
        return p2;
    }
}
