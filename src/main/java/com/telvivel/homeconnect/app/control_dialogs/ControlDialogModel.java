/*
 * Contract that a control dialog view reads: title and description streams, background colour and
 * drawable, whether the dialog can be cancelled, and closing through a listener, all on top of the
 * three-button bar model.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.widgets.threebuttonbar.ThreeButtonsBarViewModel;

import rx.Observable;

public interface ControlDialogModel extends ThreeButtonsBarViewModel {
    @NonNull
    Observable<String> getTitle();

    @NonNull
    Observable<String> getDescription();

    @ColorInt
    int getBackgroundColor();

    Drawable getBackground();

    void close();

    void setCloseListener(@NonNull BaseControlDialogModel.CloseListener listener);

    boolean isCancelable();
}
