/*
 * Deferred call that holds a view model and an ApplianceUser and, when called, passes that user to
 * the view model's confirmRemoveUserAction and returns null; it keeps no other state.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import com.telvivel.homeconnect.app.model.dao.ApplianceUser;

import rx.functions.Func0;

public final class RemoveUserAction implements Func0 {
    public final ApplianceUser applianceUser;
    public final ManageApplianceUsersViewModel viewModel;

    public RemoveUserAction(ManageApplianceUsersViewModel manageApplianceUsersViewModel, ApplianceUser applianceUserDao) {
        this.viewModel = manageApplianceUsersViewModel;
        this.applianceUser = applianceUserDao;
    }

    @Override
    public final Object call() {
        this.viewModel.confirmRemoveUserAction(this.applianceUser);
        return null;
    }
}
