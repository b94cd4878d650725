/*
 * Contract for the registration sequence that its steps share: it joins the modal controller,
 * legal text and customer permission contracts with properties for the user's entered data and a
 * submit command.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionState;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.LegalViewModelContract;

import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;

public interface RegistrationViewModel extends ModalViewController, LegalViewModelContract, CustomerPermissionState
{
    BaseProperty<String> getPhoneNumber();

    BaseProperty<String> getCountry();

    BaseProperty<Boolean> isTermsAccepted();

    BaseProperty<String> getEmail();

    BaseProperty<String> getEmailConfirmation();

    /**
     * The flow implementation returns a command that jumps to the last user data step, or to the
     * first step when there is none.
     */
    Command getSubmitAction();

    BaseProperty<String> getPassword();

    BaseProperty<String> getConfirmPassword();
}
