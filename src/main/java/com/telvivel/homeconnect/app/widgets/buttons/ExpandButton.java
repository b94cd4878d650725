/*
 * Text button with a toggle icon that shows the expand indicator while collapsed and the close
 * indicator while expanded. setup loads both drawables once and applies body font, a blue text
 * selector and one line. setExpanded swaps the icon only when the state actually changes.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Text button with a toggle icon that shows whether it is expanded or collapsed.
 */
public class ExpandButton extends TextButton {

    private ImageView toggleIcon;
    /**
     * Has an initializer, so it is reset to false after the base constructor finishes; toggleIcon
     * has none and keeps the view found during base init.
     */
    private boolean expanded = false;
    private Drawable expandIcon;
    private Drawable collapseIcon;

    public ExpandButton(Context context) {
        super(context);
        setup();
    }

    public ExpandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ExpandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        expandIcon = resources.getDrawableById(R.drawable.button_expand_indicator_enabled);
        collapseIcon = resources.getDrawableById(R.drawable.button_close_indicator_enabled);
        setFontStyle(R.style.font_body);
        // Sets the colour on the label directly rather than through setTextColorStateList.
        textLabel.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.blue3_text_selector));
        toggleIcon.setImageDrawable(expandIcon);
        setLines(1);
    }

    @Override
    protected void findViews() {
        super.findViews();

        toggleIcon = findViewById(R.id.widgets_buttons_expand_button_toggle_icon);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widgets_buttons_expand_button;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Passing the current value does nothing, so repeated calls don't reset the drawable.
        if (this.expanded != expanded) {
            this.expanded = expanded;

            if (expanded) {
                toggleIcon.setImageDrawable(collapseIcon);
            } else {
                toggleIcon.setImageDrawable(expandIcon);
            }
        }
    }
}
