package com.telvivel.homeconnect.app.widgets.buttons;

import android.graphics.drawable.Drawable;

import rx.Observable;

/**
 * This source provides icons for the associated view.
 */
public interface IconButtonSource extends ButtonLabelSource {

    /**
     * Icon drawn on the button; each emission replaces the previous one.
     */
    Observable<Drawable> getIcon();

}
