/*
 * A vertical toolbar that inflates its layout, looks up back and next ArrowImageViews plus a
 * cancel icon, and tints the clear-icon drawable blue3 for the cancel button. It handles no clicks
 * itself; callers get the three views through getters to attach listeners or to enable and disable
 * them.
 */
package com.telvivel.homeconnect.app.widgets.toolbar;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Toolbar extends LinearLayout {

    private static final Logger LOG = LoggerFactory.getLogger(Toolbar.class);

    private final ResourceHelper resources =  Bootstrapper.getInstance().getAssetReader();

    private ArrowImageView backArrow;
    private ArrowImageView nextArrow;
    private ImageView cancelButton;

    public Toolbar(Context context) {
        super(context);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view, so the ids below resolve against its own children.
        inflate(getContext(), R.layout.widgets_toolbar, this);
        // The casts require the layout to declare these ids with matching view types; otherwise
        // construction throws ClassCastException.
        backArrow = (ArrowImageView) findViewById(R.id.toolbar_arrow_back);
        nextArrow = (ArrowImageView) findViewById(R.id.toolbar_arrow_next);
        cancelButton = (ImageView) findViewById(R.id.toolbar_cancel);
        cancelButton.setImageDrawable(DrawableUtils.tintDrawable(resources.getDrawableById(R.drawable.edit_text_clear_icon), resources.getColorDeprecated(R.color.blue3)));
        // Set after inflation; the inflated children are then stacked vertically.
        setOrientation(VERTICAL);
    }
    
    /**
     * Disabling the returned arrow also dims it to half opacity through ArrowImageView.setEnabled.
     */
    public ArrowImageView getBackArrowIcon() {
        return backArrow;
    }

    public ArrowImageView getNextArrowIcon() {
        return nextArrow;
    }
    
    /**
     * Returns the view already showing the tinted clear icon; callers attach its click handling.
     */
    public ImageView getCancelButton() {
        return cancelButton;
    }
}
