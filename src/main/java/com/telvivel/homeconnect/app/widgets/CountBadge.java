/*
 * A text view drawn on an oval GradientDrawable that it keeps as a field. setCount shows the
 * number as centred text, and setColor recolours that same drawable instead of setting a new
 * background.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round badge that shows a count on a coloured background.
 */
public class CountBadge extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public CountBadge(Context context) {
        this(context, null);
    }

    public CountBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval is a circle only when the view is as wide as it is high.
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        setText(String.valueOf(count));
    }

    public void setColor(int color) {
        // Changing the fill of the drawable that is already the background updates the badge in
        // place.
        background.setColor(color);
    }
}
