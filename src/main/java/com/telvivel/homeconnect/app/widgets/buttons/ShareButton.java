/*
 * Link button showing the share icon, with isSingleLine returning false so LinkButton's setup
 * keeps the layout's line settings instead of forcing one line.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Extends the link button specifically with a supporting share icon
 */
public class ShareButton extends LinkButton {

    public ShareButton(Context context) {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getDrawableId() {
        return R.drawable.share_icon_android;
    }

    /**
     * LinkButton's setup calls this during construction, so the override takes effect from the
     * start.
     */
    @Override
    protected boolean isSingleLine() {
        return false;
    }
}
