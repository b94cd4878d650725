/*
 * Extends the label source with an observable icon plus icon, background and border color state
 * lists for dynamically styling a button.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.graphics.drawable.Drawable;

import rx.Observable;

/**
 * Dynamic data for a button view.
 */
public interface StyledButtonSource  extends ButtonLabelSource {

    Observable<Drawable> getIcon();

    Observable<Integer> getIconColorStateList();

    Observable<Integer> getBackgroundColorStateList();

    Observable<Integer> getBorderColorStateList();



}
