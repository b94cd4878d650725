/*
 * Rx two-argument function that passes a list and an Integer index to a HorizontalWheel helper,
 * then returns that index.
 */
package com.telvivel.homeconnect.app.widgets;

import java.util.List;

import rx.functions.Func2;

public final class ListItemRemover implements Func2 {
    public static final ListItemRemover INSTANCE = new ListItemRemover();

    private ListItemRemover() {
    }

    @Override
    public final Object call(Object obj, Object obj2) {
        Integer index = (Integer) obj2;
        HorizontalWheel.access$3700((List) obj, index);
        return index;
    }
}
