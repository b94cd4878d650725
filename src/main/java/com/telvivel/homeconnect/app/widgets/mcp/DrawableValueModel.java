/*
 * A numeric view model over doubles that also streams an icon drawable.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import rx.Observable;

public interface DrawableValueModel extends NumericViewModel<Double> {
    Observable<Drawable> getIconDrawable();
}
