/*
 * Exposes headline, description and button-title streams, the request-button command and a
 * synchronous location-permission check for the permission modal.
 */
package com.telvivel.homeconnect.app.modal_views.permissions;

import ma.bindings.command.Command;

import rx.Observable;

public interface LocationSystemPermissionModalViewContract {
    Observable<String> getRequestButtonTitle();

    Observable<String> getHeadline();

    boolean hasLocationPermission();

    Observable<String> getDescription();

    Command getRequestButtonAction();
}
