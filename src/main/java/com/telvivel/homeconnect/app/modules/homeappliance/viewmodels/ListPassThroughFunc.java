package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless singleton function that hands the list to ProgramViewModelBase.identityList and
 * returns it unchanged; the single instance avoids allocating a new function for each use.
 */
public final class ListPassThroughFunc implements Func1 {
    public static final ListPassThroughFunc INSTANCE = new ListPassThroughFunc();

    @Override
    public final Object call(Object value) {
        List list = (List) value;
        ProgramViewModelBase.identityList(list);
        return list;
    }

    private ListPassThroughFunc() {
        
    }
}
