package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless singleton function that hands the list to OptionListViewModel.access$3400 and returns
 * it unchanged.
 */
public final class ListPassThroughFunc implements Func1 {
    public static final ListPassThroughFunc instance = new ListPassThroughFunc();

    @Override
    public final Object call(Object value) {
        List list = (List) value;
        OptionListViewModel.access$3400(list);
        return list;
    }

    private ListPassThroughFunc() {
        
    }
}
