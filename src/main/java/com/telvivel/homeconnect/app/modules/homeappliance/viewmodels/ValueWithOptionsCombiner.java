/*
 * A stateless singleton Func2 that returns the first argument cast to String and ignores the
 * second, so the second stream acts only as a trigger.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.functions.Func2;

public final class ValueWithOptionsCombiner implements Func2 {
    public static final ValueWithOptionsCombiner instance = new ValueWithOptionsCombiner();

    private ValueWithOptionsCombiner() {
    }

    @Override
    public final Object call(Object identifier, Object options) {
        return (java.lang.String) identifier;
    }
}
