/*
 * Adds the bindable parts an object-recognition dialog exposes on top of ControlDialogModel: an
 * image, a list of hints, a visibility property, status text and action text.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;

import java.util.List;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface ObjectRecognitionDialogContract extends ControlDialogModel
{
    @NonNull
    Observable<Drawable> getImage();

    @NonNull
    Observable<List<String>> getHints();

    @NonNull
    BaseProperty<Integer> getVisibility();

    @NonNull
    Observable<String> getStatusText();

    @NonNull
    Observable<String> getActionText();
}
