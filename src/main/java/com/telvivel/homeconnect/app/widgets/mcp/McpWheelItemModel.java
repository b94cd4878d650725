/*
 * Adds the wheel checkbox's icon, label, checked, visible and enabled state to the picker model,
 * with setChecked receiving user toggles, plus an image icon and a short title.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import rx.Observable;

public interface McpWheelItemModel extends PickerViewModel {
    Observable<Drawable> getCheckBoxIcon();

    String getCheckBoxText();

    void setChecked(boolean value);

    Observable<Boolean> isChecked();

    Observable<Boolean> isCheckBoxVisible();

    Observable<Boolean> isCheckBoxEnabled();

    Observable<Drawable> getImageIcon();

    Observable<String> getSimpleTitle();
}
