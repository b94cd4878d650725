/*
 * Tints one drawable with selectedValue while the state contains state_selected and with
 * defaultValue otherwise. Both entries share the same drawable, so only the tint differs between
 * them.
 */
package com.telvivel.homeconnect.app.drawables;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.telvivel.homeconnect.app.utils.DrawableUtils;

/**
 * Base class for drawables with different colors for selected state
 */
public class SelectedStateDrawable extends StateListDrawable {

    private final int selectedValue;
    private final int defaultValue;

    public SelectedStateDrawable(Drawable drawable, int selectedValue, int defaultValue) {
        this.selectedValue = selectedValue;
        this.defaultValue = defaultValue;

        addState(new int[]{android.R.attr.state_selected}, drawable);
        // The empty set matches any state, so it acts as the fallback after the selected entry.
        addState(new int[]{}, drawable);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isSelected = false;
        // The scan does not stop at a match; the flag is set if state_selected appears anywhere in
        // the array.
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                isSelected = true;
            }
        }
        if (isSelected) {
            // The tint is applied on every state change, even when selection did not change, and
            // the superclass decides the return value.
            DrawableUtils.tintDrawable(this, selectedValue);
        } else {
            DrawableUtils.tintDrawable(this, defaultValue);
        }
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
