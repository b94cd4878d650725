/*
 * Gives the button a fixed look, set by init in every constructor after TextButton's construction:
 * body font, a minimum height and horizontal padding from dimension resources, the light1
 * background, a blue text selector and a single line.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Single-line text button with a light background, body font and blue text, the light
 * counterpart of {@link DarkButton}.
 */
public class LightButton extends TextButton {

    public LightButton(Context context) {
        super(context);
        init();
    }

    public LightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFontStyle(R.style.font_body);
        // This is only a minimum, so a larger font can make the button taller. The padding below
        // is horizontal only, so the height comes from this minimum and the content.
        setMinimumHeight(resources.getDimensionPixels(R.dimen.control_height));
        int paddingHorizontal = resources.getDimensionPixels(R.dimen.control_internal_padding);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light1));
        setTextColorStateList(R.color.hcblue_text_selector);
        // Fixes the height at exactly one line; longer text is not given a second line.
        setLines(1);
    }
}
