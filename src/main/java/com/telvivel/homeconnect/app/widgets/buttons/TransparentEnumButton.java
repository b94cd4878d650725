/*
 * Styles a TextButton as a single-line button with body font, a selector text color and minimum
 * width and height from shared dimensions, with its label text right-aligned.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Transparent text button for enum settings, with its single-line label aligned to the right.
 */
public class TransparentEnumButton extends TextButton {


    public TransparentEnumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    public TransparentEnumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public TransparentEnumButton(Context context) {
        super(context);
        initStyle();
    }

    private void initStyle() {
        // ViewGroup subclasses skip their own drawing by default; clearing this flag lets this
        // view's drawing run.
        setWillNotDraw(false);
        setFontStyle(R.style.font_body);
        setTextColor(R.attr.onBackgroundColor2);
        // Minimum size comes from the shared button width and control height dimensions, in
        // pixels.
        setMinimumWidth(resources.getDimensionPixels(R.dimen.button_min_width));
        setMinimumHeight(resources.getDimensionPixels(R.dimen.control_height));
        setTextColorStateList(R.color.hcblue_text_selector);
        setLines(1);
        // Right gravity aligns the text inside the label, while the rule below concerns the
        // label's position within its RelativeLayout parent.
        textLabel.setGravity(Gravity.RIGHT);

        RelativeLayout.LayoutParams textLabelLayoutParams = (RelativeLayout.LayoutParams) textLabel.getLayoutParams();
        textLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
}
