package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import java.util.List;

import rx.functions.Func1;

// Hands the list to ProgramViewModelBase and emits the same list.
public final class ListPassThrough implements Func1 {
    public static final ListPassThrough INSTANCE = new ListPassThrough();

    private ListPassThrough() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object o) {
        List list = (List) o;
        ProgramViewModelBase.identityList(list);
        return list;
    }
}
