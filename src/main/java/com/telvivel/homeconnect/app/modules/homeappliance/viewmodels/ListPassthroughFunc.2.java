package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import java.util.List;

import rx.functions.Func1;

/**
 * Returns its list argument unchanged after passing it to a ProgramViewModelBase helper; the
 * single instance avoids allocating a new function for each use.
 */
public final class ListPassthroughFunc implements Func1 {
    public static final ListPassthroughFunc INSTANCE = new ListPassthroughFunc();

    private ListPassthroughFunc() {
    }

    @Override
    public final Object call(final Object obj) {
        List list = (List) obj;
        ProgramViewModelBase._lambda$null$6(list);
        return list;
    }
}
