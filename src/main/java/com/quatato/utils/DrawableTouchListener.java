/*
 * Detects a touch-down on one compound drawable of a TextView and forwards it to an abstract click
 * handler. The drawable is captured once at construction. On each ACTION_DOWN, onTouch reads the
 * drawable's bounds and asks the subclass's isWithinTouchArea whether the point lies in the
 * drawable's region widened by the slop; if it does, onTouch returns onDrawableClicked's result.
 * The nested right-drawable variant supplies the hit test for the end-side drawable, leaving only
 * the click handler to implement.
 */
package com.quatato.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableTouchListener implements View.OnTouchListener {
    /**
     * Index into getCompoundDrawables, whose four entries are ordered left, top, right, bottom.
     */
    static final int RIGHT_DRAWABLE_INDEX = 2;
    static final int DEFAULT_TOUCH_SLOP = 10;

    private final int touchSlop;
    private Drawable drawable = null;

    DrawableTouchListener(TextView view, int drawableIndex) {
        this(view, drawableIndex, DEFAULT_TOUCH_SLOP);
    }

    DrawableTouchListener(TextView view, int drawableIndex, int touchSlop) {
        this.touchSlop = touchSlop;
        // The drawable is read only here, so a drawable set on the view later is not seen, and a
        // missing drawable leaves the listener inert.
        final Drawable[] drawables = view.getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            this.drawable = drawables[drawableIndex];
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.drawable != null) {
            final Rect bounds = this.drawable.getBounds();

            boolean withinTouchArea = isWithinTouchArea(
                    (int) event.getX(),
                    (int) event.getY(),
                    v,
                    bounds,
                    this.touchSlop
            );

            if (withinTouchArea) {
                return onDrawableClicked();
            }
        }

        // Other actions, and touches outside the area, return false so the view keeps its normal
        // touch handling.
        return false;
    }

    public abstract boolean isWithinTouchArea(int touchedX, int touchedY, View view, Rect drawableBounds, int touchSlop);

    public abstract boolean onDrawableClicked();

    public abstract static class DrawableRightTouchListener extends DrawableTouchListener {

        public DrawableRightTouchListener(TextView view) {
            super(view, RIGHT_DRAWABLE_INDEX);
        }

        @Override
        public boolean isWithinTouchArea(int touchedX, int touchedY, View view, Rect drawableBounds, int touchSlop) {
            // Example: width 300, paddingRight 10, drawable width 40, slop 10 give an x range of
            // 240 to 300. With paddingTop 5, height 60 and paddingBottom 5, the y range is -5 to
            // 65.
            return touchedX >= view.getWidth() - view.getPaddingRight() - drawableBounds.width() - touchSlop
                    && touchedX <= view.getWidth() - view.getPaddingRight() + touchSlop
                    && touchedY >= view.getPaddingTop() - touchSlop
                    && touchedY <= ((view.getHeight()) - view.getPaddingBottom()) + touchSlop;
        }
    }

}
