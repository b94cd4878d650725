package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Internal-Link button with text, using the defined ViewModel Field for a text and adds
 * automatically the corresponding icon for showing an internal-link
 */
public class InternalLinkButton extends LinkButton {

    public InternalLinkButton(Context context) {
        super(context);
    }

    public InternalLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InternalLinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDrawableId() {
        return R.drawable.internal_link_icon;
    }
}
