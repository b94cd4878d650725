/*
 * Singleton RxJava Func1 that casts each value to Boolean, hands it to
 * HomeApplianceController.passThrough and returns it unchanged.
 */
package com.telvivel.homeconnect.app.appliancecontrol;

import rx.functions.Func1;

public final class BooleanPassthrough implements Func1 {
    public static final BooleanPassthrough INSTANCE = new BooleanPassthrough();

    private BooleanPassthrough() {
    }

    @Override
    public final Object call(Object object) {
        Boolean value = (Boolean)object;
        HomeApplianceController.passThrough(value);
        return value;
    }
}
