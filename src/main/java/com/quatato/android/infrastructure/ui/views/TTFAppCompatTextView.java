/*
 * Text view with font-glyph icons that hands each FontIconView call to a FontIconDrawableTextView
 * helper tied to this view. The only work done here is resolving resource ids: string ids through
 * getResources, and color ids through ContextCompat with the view's Context.
 */
package com.quatato.android.infrastructure.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class TTFAppCompatTextView extends AppCompatTextView implements FontIconView {
    private FontIconDrawableTextView fontIconHelper = new FontIconDrawableTextView(this);

    public TTFAppCompatTextView(Context context) {
        super(context);
        fontIconHelper.initialize(context);
    }

    public TTFAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Chained calls act on the same helper, reading the layout attributes before initialize.
        // Without an AttributeSet only initialize is called.
        fontIconHelper
                .readAttributes(context, attrs)
                .initialize(context);
    }

    public TTFAppCompatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fontIconHelper
                .readAttributes(context, attrs)
                .initialize(context);
    }

    @Override
    public void clearFontIcon(FontIconPosition position) {
        fontIconHelper.clearFontIcon(position);
    }

    @Override
    public int getIconWidth(FontIconPosition position) {
        return fontIconHelper.getIconWidth(position);
    }

    @Override
    public void setColor(FontIconPosition position, @ColorRes int color) {
        fontIconHelper.setColor(position, ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setFontIcon(FontIconPosition position, @StringRes int textResId) {
        fontIconHelper.setFontIcon(position, getResources().getString(textResId));
    }

    @Override
    public void setFontIcon(FontIconPosition position, int textResId, float iconSize) {
        // The size is passed to the helper unchanged; no unit conversion happens here.
        fontIconHelper.setFontIcon(position, getResources().getString(textResId), iconSize);
    }

    @Override
    public void setFontIcon(FontIconPosition position, @StringRes int textResId, @ColorRes int color) {
        // Delegates to the two-argument setFontIcon and to setColor, so both resource ids are
        // resolved by the same paths as the single calls.
        setFontIcon(position, textResId);
        setColor(position, color);
    }
}
