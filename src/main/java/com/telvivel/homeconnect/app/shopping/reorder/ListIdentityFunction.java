/*
 * A stateless singleton that buildConsumableItems passes as the RxUtils.zipList combiner; it
 * returns the zipped list unchanged.
 */
package com.telvivel.homeconnect.app.shopping.reorder;

import java.util.List;

import rx.functions.Func1;

public final class ListIdentityFunction implements Func1 {
    public static final ListIdentityFunction INSTANCE = new ListIdentityFunction();

    private ListIdentityFunction() {
    }

    @Override
    public final Object call(Object t) {
        return (List) t;
    }
}
