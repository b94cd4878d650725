/*
 * Observable properties a legal sequence exposes to its pages: the country code from getLegalText,
 * consent flags and page counters.
 */
package com.telvivel.homeconnect.app.modal_views.legal.viewmodels;

import ma.bindings.property.BaseProperty;

public interface LegalViewModelContract {
    BaseProperty<String> getLegalText();
    BaseProperty<Boolean> getPermissionState();
    BaseProperty<Integer> getCurrentPage();
    BaseProperty<Integer> getTotalPages();
    BaseProperty<Boolean> getCustomerState();
    BaseProperty<Boolean> getAcceptedState();
}
