/*
 * Image view that always shows the right-pointing navigation arrow, tinted with the theme's
 * onBackgroundColor1 and padded vertically by space_m, and that dims to half opacity when
 * disabled.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class ArrowImageView extends AppCompatImageView {

    private final ResourceHelper management = Bootstrapper.getInstance().getAssetReader();

    public ArrowImageView(Context context) {
        super(context);
        initArrow();
    }

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrow();
    }

    public ArrowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initArrow();
    }

    /**
     * Every constructor runs this after super, so it replaces any drawable or padding set through
     * XML attributes.
     */
    private void initArrow() {
        Drawable arrow = DrawableUtils.tintDrawable(management.getDrawableById(R.drawable.navigation_right_arrow), management.getColorInt(R.attr.onBackgroundColor1));
        setImageDrawable(arrow);
        setPadding(0, management.getDimensionPixels(R.dimen.space_m), 0, management.getDimensionPixels(R.dimen.space_m));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Full opacity when enabled and 0.5 when disabled.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
