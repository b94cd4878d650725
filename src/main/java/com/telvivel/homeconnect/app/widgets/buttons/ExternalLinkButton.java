package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * External-Link button with text, using the defined ViewModel Field for a text and adds
 * automatically the corresponding icon for showing an external-link
 */
public class ExternalLinkButton extends LinkButton {

    public ExternalLinkButton(Context context) {
        super(context);
    }

    public ExternalLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExternalLinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDrawableId() {
        return R.drawable.external_link_icon;
    }

    @Override
    protected boolean isSingleLine() {
        return false;
    }
}
