/*
 * Picker model variant that adds an observable title and icon for the compact view.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import rx.Observable;

public interface EnumItemModel extends PickerViewModel
{
    Observable<String> getSimpleViewTitle();

    Observable<Drawable> getSimpleViewIcon();
}
