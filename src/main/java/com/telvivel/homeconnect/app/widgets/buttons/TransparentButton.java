/*
 * Single-line, left-aligned text button that defaults to the button font and a blue text selector.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * A single-line, left-aligned text button with button font and colored text
 */
public class TransparentButton extends TextButton {

    public TransparentButton(Context context) {
        super(context);
        setup(true);
    }

    public TransparentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are set only when there is no attribute set; with one, applyAttributes has
        // already supplied values or fallbacks.
        setup(attrs == null);
    }

    public TransparentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs == null);
    }

    private void setup(boolean setDefaultValues) {
        if (setDefaultValues) {
            setFontStyle(R.style.font_button);
            setTextColorStateList(R.color.hcblue_text_selector);
        }
        textLabel.setGravity(Gravity.LEFT);
        setLines(1);
    }

    @Override
    protected void applyAttributes(TypedArray styledAttributes) {
        super.applyAttributes(styledAttributes);

        // Uses the same indices as TextButton but with defaults, so missing attributes fall back
        // to the button font and blue selector.
        setFontStyle(styledAttributes.getResourceId(6,
                R.style.font_button));
        setTextColorStateList(styledAttributes.getResourceId(2,
                R.color.hcblue_text_selector));
    }
}
