/*
 * Shows a base drawable with overlay drawables stacked on top, each drawn at its intrinsic size in
 * the centre of the view. Layers are kept in a TreeMap, so they are painted in ascending key order
 * and higher keys end up above lower ones. The preferred size comes from the base drawable plus
 * padding; layers play no part in it.
 */
package com.telvivel.homeconnect.app.widgets.easy_start;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.TreeMap;

public class EasyStartSelectionImage extends View {

    private Drawable baseImage;
    private Map<Integer, Drawable> layers = new TreeMap<>();

    public EasyStartSelectionImage(final Context context) {
        super(context);
    }

    public EasyStartSelectionImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyStartSelectionImage(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (baseImage != null) {
            drawCentered(baseImage, canvas);
        }

        for (final Drawable layer : layers.values()) {
            drawCentered(layer, canvas);
        }
    }

    /**
     * Centres on the whole view without regard to padding, using integer division: a
     * 101-pixel-wide view and a 40-pixel image give left 50 - 20 = 30.
     */
    private void drawCentered(final Drawable drawable, final Canvas canvas) {
        final int imageWidth = drawable.getIntrinsicWidth();
        final int imageHeight = drawable.getIntrinsicHeight();

        final int left = (getWidth() / 2) - (imageWidth / 2);
        final int top = (getHeight() / 2) - (imageHeight / 2);

        drawable.setBounds(left, top, left + imageWidth, top + imageHeight);

        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthDimension = 0;
        int heightDimension = 0;

        // Without a base image, only padding and, for UNSPECIFIED, the suggested minimum
        // contribute to the size.
        if (baseImage != null) {
            widthDimension = baseImage.getIntrinsicWidth();
            heightDimension = baseImage.getIntrinsicHeight();
        }

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST takes the content size but never more than allowed: a 48-pixel image with 8
            // pixels of padding on each side wants 64, which an AT_MOST of 50 caps to 50.
            width = Math.min(widthSize, widthDimension + horizontalPadding);
        } else {
            width = Math.max(getSuggestedMinimumWidth(), widthDimension + horizontalPadding);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, heightDimension + verticalPadding);
        } else {
            height = Math.max(getSuggestedMinimumHeight(), heightDimension + verticalPadding);
        }

        setMeasuredDimension(width, height);
    }

    public void setBaseImage(@Nullable final Drawable drawable) {
        baseImage = drawable;

        // The base image determines the measured size, so a new layout pass is requested as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    public void setLayers(final Map<Integer, Drawable> layers) {
        // Copies into a fresh TreeMap so painting follows key order whatever map type is passed; a
        // redraw alone is enough because layers are not used in measuring.
        this.layers = new TreeMap<>(layers);
        invalidate();
    }

}
