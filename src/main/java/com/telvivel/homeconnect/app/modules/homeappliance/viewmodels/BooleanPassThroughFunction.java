/*
 * A stateless singleton Func2 that returns its first argument and ignores the second, for combines
 * that should keep only the first stream's value.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func2;

public final class BooleanPassThroughFunction implements Func2 {
    public static final BooleanPassThroughFunction instance = new BooleanPassThroughFunction();

    private BooleanPassThroughFunction() {
    }

    @Override
    public final Object call(Object p1, Object p2) {
        return p1;
    }
}
