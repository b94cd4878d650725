/*
 * Kotlin Function0 wrapper, not an rx Func0 like the other actions here, whose invoke calls
 * closeScreenAction on the held view model and returns null.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import kotlin.jvm.functions.Function0;

public final class CloseScreenAction implements Function0 {
    public final ManageApplianceUsersViewModel viewModel;

    public CloseScreenAction(ManageApplianceUsersViewModel manageApplianceUsersViewModel) {
        this.viewModel = manageApplianceUsersViewModel;
    }

    @Override
    public final Object invoke() {
        this.viewModel.closeScreenAction();
        return null;
    }
}
