/*
 * Radio button with font-glyph icons that can also shorten its first line of text to fit between
 * its left and right icons. Icon calls go to a FontIconDrawableTextView helper.
 * setEllipsizeEnabled adds or removes the view as its own layout-change listener, and each later
 * layout may then cut the first line.
 */
package com.quatato.android.infrastructure.ui.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import java.util.Locale;

public final class TTFAppCompatRadioButton extends AppCompatRadioButton implements FontIconView, View.OnLayoutChangeListener {
    /**
     * A single character, so the length subtracted when placing the cut is 1.
     */
    private static final String ELLIPSIS = "\u2026";
    private FontIconDrawableTextView fontIconHelper = new FontIconDrawableTextView(this);

    public TTFAppCompatRadioButton(Context context) {
        super(context);
        fontIconHelper.initialize(context);
    }

    public TTFAppCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        fontIconHelper
                .readAttributes(context, attrs)
                .initialize(context);
    }

    public TTFAppCompatRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fontIconHelper
                .readAttributes(context, attrs)
                .initialize(context);
    }

    /**
     * Disabling only stops future cuts; text already shortened is not restored.
     */
    public void setEllipsizeEnabled(boolean ellipsizeEnabled) {
        if (ellipsizeEnabled) {
            addOnLayoutChangeListener(this);
        } else {
            removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void clearFontIcon(FontIconPosition position) {
        fontIconHelper.clearFontIcon(position);
    }

    @Override
    public int getIconWidth(FontIconPosition position) {
        return fontIconHelper.getIconWidth(position);
    }

    // Cuts the first line and ends it with an ellipsis when it does not fit between the icons.
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        String text = getText().toString();
        // Only text before the first newline is checked; with no newline the whole text is the
        // first line.
        int separatorStart = text.indexOf('\n');
        if (separatorStart < 0) {
            separatorStart = text.length();
        }
        text = text
                .substring(0, separatorStart);
        float firstLineTextWidth = getPaint().measureText(text);
        float availableWidth = getWidth()
                - getIconWidth(FontIconPosition.LEFT)
                - getIconWidth(FontIconPosition.RIGHT);
        // A line exactly as wide as the available space is still cut, since only a strictly
        // smaller width returns early.
        if (firstLineTextWidth < availableWidth) {
            return;
        }
        // Built from getText() rather than the plain string, so spans and any lines after the
        // first are kept.
        SpannableStringBuilder spannedText = new SpannableStringBuilder(getText());
        // The visible character count is estimated by scaling the length by the width ratio, e.g.
        // 11 characters measuring 110 with 55 available give floor(5.5) = 5.
        double approximatelyVisibileCharactersLimit = Math.floor((text.length() * (availableWidth / firstLineTextWidth)));
        // Continuing the example, the cut starts at max(0, 5 - 1 - 1) = 3 and runs to the newline
        // or end, so "Hello World" becomes "Hel…". The max keeps the start from going negative on
        // very narrow views.
        setText(spannedText.replace(Math.max(0, (int) approximatelyVisibileCharactersLimit - ELLIPSIS.length() - 1), separatorStart,
                String.format(Locale.getDefault(), "%s", ELLIPSIS)));

    }

    @Override
    public void setColor(FontIconPosition position, int color) {
        fontIconHelper.setColor(position, ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setFontIcon(FontIconPosition position, int textResId) {
        fontIconHelper.setFontIcon(position, getResources().getString(textResId));
    }

    @Override
    public void setFontIcon(FontIconPosition position, int textResId, float iconSize) {
        fontIconHelper.setFontIcon(position, getResources().getString(textResId), iconSize);
    }

    @Override
    public void setFontIcon(FontIconPosition position, @StringRes int textResId, @ColorRes int color) {
        setFontIcon(position, textResId);
        setColor(position, color);
    }
}
