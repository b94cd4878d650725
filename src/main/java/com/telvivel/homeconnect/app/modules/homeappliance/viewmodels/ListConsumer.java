/*
 * A stateless Func1 singleton that casts its argument to List and returns that same object. A
 * non-List argument throws ClassCastException.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import java.util.List;

import rx.functions.Func1;

// Emits the same list.
public final class ListConsumer implements Func1 {
    public static final ListConsumer INSTANCE = new ListConsumer();

    private ListConsumer() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object o) {
        List list = (List) o;
        return list;
    }
}
