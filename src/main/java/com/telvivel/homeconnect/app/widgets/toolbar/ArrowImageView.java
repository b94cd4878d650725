/*
 * An image view that always shows the right-arrow drawable tinted blue3, with space_m padding
 * above and below, and drops to half opacity whenever it is disabled.
 */
package com.telvivel.homeconnect.app.widgets.toolbar;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArrowImageView extends ImageView {
    private static final Logger LOG = LoggerFactory.getLogger(ArrowImageView.class);

    private final ResourceHelper resources =  Bootstrapper.getInstance().getAssetReader();

    public ArrowImageView(Context context) {
        super(context);
        init();
    }

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The tinted result of tintDrawable is what gets displayed.
        setImageDrawable(DrawableUtils.tintDrawable(resources.getDrawableById(R.drawable.navigation_right_arrow), resources.getColorDeprecated(R.color.blue3)));
        setPadding(0, resources.getDimensionPixels(R.dimen.space_m), 0, resources.getDimensionPixels(R.dimen.space_m));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Opacity follows only calls to setEnabled; until one is made, the view keeps its default
        // alpha.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
