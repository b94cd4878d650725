/*
 * Contract for the shared state that permission pages read and write: one legal-text string and
 * three boolean consent properties.
 */
package com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter;

import ma.bindings.property.BaseProperty;

public interface CustomerPermissionState {

    BaseProperty<String> getLegalText();

    BaseProperty<Boolean> getDataCollection();

    BaseProperty<Boolean> getMarketingPermission();

    BaseProperty<Boolean> getMarketingNewsletter();
}
