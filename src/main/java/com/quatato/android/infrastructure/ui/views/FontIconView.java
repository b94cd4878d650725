/*
 * Contract for views that draw font-glyph icons at a FontIconPosition, where icons are given as
 * string resource ids and colors as color resource ids, not raw values.
 */
package com.quatato.android.infrastructure.ui.views;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public interface FontIconView {
    void clearFontIcon(FontIconPosition position);

    int getIconWidth(FontIconPosition position);

    void setColor(FontIconPosition position, @ColorRes int color);

    void setFontIcon(FontIconPosition position, @StringRes int textResId);

    void setFontIcon(FontIconPosition position, @StringRes int textResId, float iconSize);

    void setFontIcon(FontIconPosition position, @StringRes int textResId, @ColorRes int color);
}
