package com.telvivel.homeconnect.app.widgets.color_picker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Bar for the saturation of the colour: from white to the full colour.
 */
public class SaturationBar extends ColorPickerBar {
    public SaturationBar(Context context) {
        super(context);
    }

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaturationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDefaultLowColor() {
        // The low end of the bar is white, so the bar runs from white to the full colour.
        return Color.WHITE;
    }
}
