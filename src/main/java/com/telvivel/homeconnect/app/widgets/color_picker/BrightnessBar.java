package com.telvivel.homeconnect.app.widgets.color_picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Bar for the brightness (value) of the colour: from black to the full colour.
 */
public class BrightnessBar extends ColorPickerBar {
    public BrightnessBar(Context context) {
        super(context);
    }

    public BrightnessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultLowColor() {
        // The low end of the bar is black, so the bar runs from black to the full colour.
        return Color.BLACK;
    }
}
