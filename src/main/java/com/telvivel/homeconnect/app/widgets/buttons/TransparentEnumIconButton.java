/*
 * Applies the same styling as TransparentEnumButton to an IconTextButton: body font, selector text
 * color, minimum button width and control height, a single line and right-aligned text.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Transparent icon and text button for enum settings, with right-aligned single-line text.
 */
public class TransparentEnumIconButton extends IconTextButton {
    public TransparentEnumIconButton(Context context) {
        super(context);
        setup();
    }

    public TransparentEnumIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TransparentEnumIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }


    /**
     * Called last in each constructor, after the superclass has created textLabel; unlike
     * TransparentEnumButton it adds no alignment rule to the label's layout params.
     */
    private void setup() {
        // Clearing willNotDraw lets this ViewGroup run its own drawing.
        setWillNotDraw(false);
        setFontStyle(R.style.font_body);
        setTextColor(R.attr.onBackgroundColor2);
        setMinimumWidth(resources.getDimensionPixels(R.dimen.button_min_width));
        setMinimumHeight(resources.getDimensionPixels(R.dimen.control_height));
        setTextColorStateList(R.color.hcblue_text_selector);
        setLines(1);
        textLabel.setGravity(Gravity.RIGHT);
    }
}
