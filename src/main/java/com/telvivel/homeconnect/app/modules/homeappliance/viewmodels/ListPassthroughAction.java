/*
 * Singleton Rx function that casts its argument to a List, passes it with a null second argument
 * to AbstractEnumOptionViewModel.access$3300, and returns the same list reference.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import java.util.List;

import rx.functions.Func1;

public final class ListPassthroughAction implements Func1 {

    public static final ListPassthroughAction INSTANCE = new ListPassthroughAction();

    private ListPassthroughAction() {
    }

    @Override
    public final Object call(Object object) {
        List values = (List) object;
        AbstractEnumOptionViewModel.access$3300(values, null);

        return values;
    }
}
