/*
 * Fixed-style dark text button: after TextButton's construction it applies body font, minimum
 * width and height from resources, horizontal control padding, a dark background, a light text
 * colour selector and one line.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Single-line text button with a dark background, body font, light text color,
 * minimum width and height and horizontal padding set in code.
 */
public class DarkButton extends TextButton {

    public DarkButton(Context context) {
        super(context);
        init(context, null, null);
    }

    public DarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public DarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the base constructor has applied XML attributes, so the font and text colour set
     * here replace any read from them.
     */
    private void init(Context context, AttributeSet attrs, Integer defStyleAttr) {
        setFontStyle(R.style.font_body);
        setMinimumWidth(resources.getDimensionPixels(R.dimen.button_min_width));
        setMinimumHeight(resources.getDimensionPixels(R.dimen.control_height));
        int paddingHorizontal = resources.getDimensionPixels(R.dimen.control_internal_padding);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        setBackground(resources.getDrawableById(R.drawable.button_background_dark));
        setTextColorStateList(R.color.light1_text_selector);
        setLines(1);
    }
}
