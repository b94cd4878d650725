/*
 * Builds layered drawables with d2 inset over d1, and applies a color tint on the main thread,
 * posting the tint there when called from another thread.
 */
package com.telvivel.homeconnect.app.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class DrawableUtils {
    public static Drawable combineDrawables(final Drawable d1, final Drawable d2, int dx, int dy) {
        return combineDrawablesWithInsets(d1, d2, dx, dy, 0, 0);
    }

    public static Drawable combineDrawablesWithInsets(final Drawable d1, final Drawable d2, int left, int top, int right, int bottom) {
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{d1, d2});

        // Index 1 is d2, drawn over d1; only d2 is inset, so d1 keeps the full bounds.
        layerDrawable.setLayerInset(1, left, top, right, bottom);

        return layerDrawable;
    }

    /**
     * mutate keeps the SRC_IN filter off other drawables that share the same state. Off the main
     * thread, the drawable is returned before the posted tint has run.
     */
    public static @Nullable Drawable tintDrawable(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable != null){
            if (Looper.myLooper() == Looper.getMainLooper()){
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }

        return drawable;
    }
}
