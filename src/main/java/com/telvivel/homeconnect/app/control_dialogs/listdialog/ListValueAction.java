/*
 * Wraps an OvenCavityLightDialog and a list as a raw Func1, so it can serve as a mapping step
 * whose output is always the captured list.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import java.util.List;

import rx.functions.Func1;

public final class ListValueAction implements Func1 {
    public final OvenCavityLightDialog target;
    public final List list;

    public ListValueAction(OvenCavityLightDialog target, List list) {
        this.target = target;
        this.list = list;
    }

    // Hands the emitted items to the dialog and emits the captured list
    @Override
    public final Object call(Object values) {
        OvenCavityLightDialog target = this.target;
        List list = this.list;
        // The incoming value must be a List; anything else fails the cast with a
        // ClassCastException.
        target.collectItems(list, (List) values);
        return list;
    }
}
