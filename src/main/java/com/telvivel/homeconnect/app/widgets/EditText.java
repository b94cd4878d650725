/*
 * Recolours the text each time either flag changes, so the validity and dirty setters can be
 * called in any order and the result depends only on their latest values. The colour choice is
 * made in one place, updateErrorState, which both setters call.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.telvivel.homeconnect.android.release.na.R;

/**
 * Text field that knows whether its input is valid; once it is marked dirty, invalid input is
 * shown in the theme's error colour.
 */
public class EditText extends AppCompatEditText {
    private boolean valid = true;
    private boolean dirty;
    /**
     * Captured on the first update only, so this is the colour that gets restored later; a text
     * colour set from outside after that point is replaced on the next update.
     */
    private ColorStateList normalColors;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        updateErrorState();
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        updateErrorState();
    }

    private void updateErrorState() {
        if (normalColors == null) {
            normalColors = getTextColors();
        }
        TypedValue error = new TypedValue();
        // The error colour needs all three conditions: dirty, invalid, and a theme that defines
        // errorColor. If the theme lacks the attribute, the normal colours are kept even for dirty
        // invalid input.
        if (dirty && !valid && getContext().getTheme().resolveAttribute(R.attr.errorColor, error, true)) {
            setTextColor(error.data);
        } else {
            setTextColor(normalColors);
        }
    }
}
