/*
 * Navigation-bar text button with its own layout that defaults to the button font, a blue text
 * selector and one line.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * A NavigationBarButton with a simple Text
 */
public class NavigationBarButton extends TextButton {


    public NavigationBarButton(Context context) {
        super(context);
        setup();
    }

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public NavigationBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Runs after the base constructor has applied XML attributes, so these three settings replace
     * the font and colour read from them.
     */
    private void setup() {
        setFontStyle(R.style.font_button);
        setTextColorStateList(R.color.hcblue_text_selector);
        setLines(1);
    }

    @Override
    protected void applyAttributes(TypedArray styledAttributes) {
        super.applyAttributes(styledAttributes);

        // Reads the same indices TextButton has just read, but with defaults, so an attribute left
        // out falls back to the button font and blue selector instead of being skipped.
        setFontStyle(styledAttributes.getResourceId(6,
                R.style.font_button));
        setTextColorStateList(styledAttributes.getResourceId(2,
                R.color.hcblue_text_selector));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widgets_buttons_navigation_bar_button;
    }
}
