/*
 * Configures an EllipsisButton as a single-line button whose text style depends on a device check,
 * and moves its ellipsis label to the right of the text label each time layout params are
 * assigned.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;

/**
 * Ellipsis button with single-line text; the ellipsis is placed to the right of the text label.
 */
public class TransparentEllipsisButton extends EllipsisButton {

    public TransparentEllipsisButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    public TransparentEllipsisButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public TransparentEllipsisButton(Context context) {
        super(context);
        initStyle();
    }

    /**
     * Picks font_caption1 when DeviceUtils.isEnabledByDefault is true for the context, otherwise
     * font_body; every constructor calls this after the superclass constructor has run.
     */
    private void initStyle() {
        setFontStyle(DeviceUtils.isEnabledByDefault(getContext()) ? R.style.font_caption1 : R.style.font_body);
        setTextColorStateList(R.color.blue1_text_selector);
        setLines(1);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // The cast requires ellipsisLabel's params to be RelativeLayout params; they are written
        // back so that the added RIGHT_OF rule takes effect.
        RelativeLayout.LayoutParams textLabelLayoutParams = (RelativeLayout.LayoutParams) ellipsisLabel.getLayoutParams();
        textLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.widgets_buttons_textbutton_text_label);

        ellipsisLabel.setLayoutParams(textLabelLayoutParams);
    }
}
