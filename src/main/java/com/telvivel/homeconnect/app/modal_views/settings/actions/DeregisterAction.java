/*
 * Deferred call capturing a view model, a flag and an int at construction; calling it passes both
 * values, flag first, to confirmDeregisterAction and returns null.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class DeregisterAction implements Func0 {
    public final boolean flag;
    public final int value;
    public final ManageApplianceUsersViewModel viewModel;

    public DeregisterAction(ManageApplianceUsersViewModel manageApplianceUsersViewModel, boolean flag, int value) {
        this.viewModel = manageApplianceUsersViewModel;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final Object call() {
        this.viewModel.confirmDeregisterAction(this.flag, this.value);
        return null;
    }
}
