/*
 * Deferred call that captures a view model, a Value2 property and two strings at construction, and
 * when called passes all three unchanged to the view model's cancelInvitationAction.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import ma.bindings.property.Value2;

import rx.functions.Func0;

public final class CancelInvitationAction implements Func0 {
    public final String firstValue;
    public final String secondValue;
    public final Value2 property;
    public final ManageApplianceUsersViewModel viewModel;

    public CancelInvitationAction(ManageApplianceUsersViewModel manageApplianceUsersViewModel, Value2 property, String firstValue, String secondValue) {
        this.viewModel = manageApplianceUsersViewModel;
        this.property = property;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object call() {
        this.viewModel.cancelInvitationAction(this.property, this.firstValue, this.secondValue);
        // The Func0 result carries nothing here; null is always returned after the handler runs.
        return null;
    }
}
