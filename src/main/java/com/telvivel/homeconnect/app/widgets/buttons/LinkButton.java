/*
 * Text button with an optional icon whose colours follow the text colour selector. The icon id
 * comes from getDrawableId, where -1 means no icon, and setup loads it after making sure a colour
 * resource is known. Each time the colour list changes, applyIconDrawable wraps the icon in a
 * MultiStateDrawable built from that list and sets it on the image view. Subclasses choose the
 * icon and whether the text is limited to one line.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.drawables.MultiStateDrawable;

/**
 * Link button with text and an optional icon tinted with the text color state list.
 * Subclasses provide the icon through {@link #getDrawableId()}.
 */
public class LinkButton extends TextButton {

    /**
     * Has no initializer, so a colour stored while the base constructor applied XML attributes is
     * kept; setup compares it with 0 to decide whether to set the default selector.
     */
    private @ColorRes int textColorResId;
    protected ImageView iconView;
    /**
     * Loaded in setup and reused by setVerticalMargins as the vertical margin.
     */
    protected int iconMargin;
    private Drawable iconDrawable;
    /**
     * Has an initializer, so it is false once the base constructor returns, whatever ran before.
     */
    private boolean multiLine = false;

    public LinkButton(Context context) {
        super(context);
        setup();
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * -1 means no icon, and setDrawableId then hides the icon view.
     */
    protected int getDrawableId() {
        return -1;
    }

    /**
     * Takes four colours from the stored selector, one each for pressed, enabled, disabled and any
     * state, and pairs them with matching state sets; textColorResId must already be non-zero when
     * this runs.
     */
    private MultiStateDrawable buildTintedDrawable(Drawable drawable) {
        return new MultiStateDrawable(drawable,
                new int[][]{{android.R.attr.state_pressed},
                        {android.R.attr.state_enabled},
                        {-android.R.attr.state_enabled},
                        StateSet.WILD_CARD},
                new int[]{ContextCompat.getColorStateList(getContext(), textColorResId).getColorForState(new int[]{android.R.attr.state_pressed}, R.color.medium_blue),
                        ContextCompat.getColorStateList(getContext(), textColorResId).getColorForState(new int[]{android.R.attr.state_enabled}, R.color.bright_blue),
                        ContextCompat.getColorStateList(getContext(), textColorResId).getColorForState(new int[]{-android.R.attr.state_enabled}, R.color.dark_gray),
                        ContextCompat.getColorStateList(getContext(), textColorResId).getColorForState(StateSet.WILD_CARD, R.color.bright_blue)
                });
    }

    private void setup() {
        iconMargin = resources.getDimensionPixels(R.dimen.space_s);
        if (textColorResId == 0) {
            setTextColorStateList(R.color.hcblue_text_selector);
        }

        // Runs after the colour check above, so buildTintedDrawable has a colour list to read for
        // the first tint.
        setDrawableId(getDrawableId());

        setFontStyle(R.style.font_body);

        // Subclasses returning false keep the line settings from the layout.
        if (isSingleLine()) {
            setLines(1);
        }
    }

    /**
     * Before an icon has been loaded, a colour change only stores the id; the tint is built when
     * setDrawableId loads the drawable.
     */
    private void applyIconDrawable() {
        if (iconDrawable != null) {
            // Wraps the drawable each time it is called, so repeated colour changes nest one
            // MultiStateDrawable inside another.
            iconDrawable = buildTintedDrawable(iconDrawable);
            iconView.setImageDrawable(iconDrawable);
        }
    }

    private void setIconVisible(boolean visible) {
        if (visible) {
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    protected void findViews() {
        super.findViews();

        iconView = findViewById(R.id.widgets_buttons_link_button_icon);
    }

    protected int getLayoutResource() {
        return R.layout.widgets_buttons_link_button;
    }

    protected boolean isSingleLine() {
        return !multiLine;
    }

    public void setVerticalMargins(boolean enableVerticalMargins) {
        int margins;
        // Example: true gives both views top and bottom margins equal to space_s in pixels; false
        // sets those margins to 0.
        if (enableVerticalMargins) {
            margins = iconMargin;
        } else {
            margins = 0;
        }
        if (iconView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) iconView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = margins;
                layoutParams.bottomMargin = margins;
                iconView.setLayoutParams(layoutParams);
            }
        }

        if (textLabel != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) textLabel.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = margins;
                layoutParams.bottomMargin = margins;
                textLabel.setLayoutParams(layoutParams);
            }
        }
    }

    public void setDrawableId(int drawableId) {
        // -1 hides the icon but keeps the last loaded drawable in iconDrawable.
        if (drawableId != -1) {
            iconDrawable = resources.getDrawableById(drawableId);
            applyIconDrawable();
            setIconVisible(true);
        } else {
            setIconVisible(false);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (iconView != null) {
            iconView.setPressed(pressed);
        }
    }

    public void setSingleLine(boolean singleLine) {
        // false allows two lines, and the flag also changes what isSingleLine returns.
        multiLine = !singleLine;
        if (singleLine) {
            setLines(1);
        } else {
            setLines(2);
        }
        // requestLayout makes the new line count take effect in measurement.
        requestLayout();
    }

    @Override
    public void setTextColorStateList(@ColorRes int textColorResourceId) {
        super.setTextColorStateList(textColorResourceId);

        // Stored before applyIconDrawable, so the rebuilt tint uses the new colour list. An id of
        // 0 is ignored, like the label colour.
        if (textColorResourceId != 0) {
            textColorResId = textColorResourceId;
            applyIconDrawable();
        }
    }
}
