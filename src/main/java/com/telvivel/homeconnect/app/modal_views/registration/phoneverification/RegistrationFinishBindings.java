/*
 * Declares what the final registration screen binds to: title, info text, image, the phone-flow
 * flag and the open-email command.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import android.graphics.drawable.Drawable;

import ma.bindings.command.Command;

import rx.Observable;

public interface RegistrationFinishBindings
{
    Observable<String> getTitle();

    Observable<String> getInfoText();

    Command getOpenEmailAction();

    Observable<Boolean> isPhoneNumberFlow();

    Observable<Drawable> getFinalImage();
}
