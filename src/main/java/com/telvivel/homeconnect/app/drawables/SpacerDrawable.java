/*
 * Draws a solid rectangle filling its bounds in a theme colour. Its intrinsic size is one divider
 * thick and one icon high, so a layout that honours that size gets a thin vertical separator.
 * Alpha and colour filter changes go straight to the single Paint used for drawing.
 */
package com.telvivel.homeconnect.app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * A thin vertical line that separates icons, one divider wide and one icon high.
 */
public class SpacerDrawable extends Drawable {

    private final Paint paint = new Paint();
    private final int width;
    private final int height;

    public SpacerDrawable(ResourceHelper resources) {
        // The colour is resolved once, when the drawable is built, and keeps that value for the
        // drawable's whole life.
        paint.setColor(resources.getColorInt(R.attr.onSurfaceColor3));
        width = resources.getDimensionPixels(R.dimen.standard_divider_height);
        height = resources.getDimensionPixels(R.dimen.default_icon_size);
    }

    @Override
    public void draw(Canvas canvas) {
        // The rectangle covers the whole bounds, so the line is only as thin as the bounds the
        // host gives it.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
