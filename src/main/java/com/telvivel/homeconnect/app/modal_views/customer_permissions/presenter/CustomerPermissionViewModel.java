/*
 * Contract between the permission content view and its model: observable texts and visibility and
 * enabled flags for the view to bind, checkbox properties, and toggle methods the view calls on
 * clicks.
 */
package com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter;

import com.telvivel.homeconnect.app.modal_views.ModalView;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface CustomerPermissionViewModel extends ModalView {

    Observable<Boolean> isPermissionCheckboxVisible();

    /**
     * The content view drives the details open and close animation from this stream, ignoring its
     * first value and any repeats.
     */
    Observable<Boolean> getDetailsAnimationState();

    void toggleDetails();

    Observable<String> getMainTitle();

    Observable<Boolean> hasDetailsText();

    Observable<Boolean> isDetailsExpanded();

    String getHideDetailsButtonTitle();

    String getShowDetailsButtonTitle();

    /**
     * Exposed as properties, so the view can observe them and the model can set them directly.
     */
    BaseProperty<Boolean> getPermissionChecked();

    void togglePermission();

    BaseProperty<Boolean> getDataCollectionChecked();

    void toggleDataCollection();

    BaseProperty<Boolean> getMarketingChecked();

    void toggleMarketing();

    Observable<String> getMarketingInfoText();

    Observable<String> getDetailsText();

    Observable<Boolean> isDataCollectionVisible();

    Observable<Boolean> isMarketingEnabled();

    Observable<Boolean> isMarketingNewsletterVisible();

    String getLanguageCode();
}
