/*
 * Adapts a view model to an RxJava zero-argument function, so each call runs its invite-user
 * action and yields nothing.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class SaveCallable implements Func0 {
    public final ManageApplianceUsersViewModel viewModel;

    public SaveCallable(ManageApplianceUsersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.inviteUserAction();
        // The result carries no data.
        return null;
    }
}
