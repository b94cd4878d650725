/*
 * A LinearLayout that sizes itself on construction: if it has no layout params yet, it gets full
 * parent width and a height of 2 converted by scaleToDensity on the helper obtained from the
 * Bootstrapper singleton.
 */
package com.telvivel.homeconnect.app.modules.content.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * Separator view whose layout params are set programmatically when none are given.
 */
public class ContentSeparatorView extends LinearLayout {
    private final ResourceHelper dimensions = Bootstrapper.getInstance().getAssetReader();

    public ContentSeparatorView(Context context) {
        super(context);
        applyLayoutParams();
    }

    /**
     * Each constructor calls this in its body, after super() and after field initializers have
     * run, so dimensions is already assigned here; params that are already present are left
     * untouched.
     */
    protected void applyLayoutParams() {
        if (getLayoutParams() == null) {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensions.scaleToDensity(2));
            setLayoutParams(params);
            requestLayout();
        }
    }

    public ContentSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLayoutParams();
    }

    public ContentSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLayoutParams();
    }
}
