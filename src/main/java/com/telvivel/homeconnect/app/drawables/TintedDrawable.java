package com.telvivel.homeconnect.app.drawables;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * Draws the wrapped drawable with the given alpha (0 transparent, 255 opaque).
 */
public class TintedDrawable extends DrawableWrapper {

    public TintedDrawable(Drawable drawable, int alpha) {
        super(drawable);
        // The wrapper passes this alpha on to the wrapped drawable.
        setAlpha(alpha);
    }
}
