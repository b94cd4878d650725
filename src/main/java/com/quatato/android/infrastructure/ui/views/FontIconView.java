package com.quatato.android.infrastructure.ui.views;

import androidx.annotation.m;
import androidx.annotation.q0;

/**
 * Contract for views that show font glyph icons at a FontIconPosition; color arguments are color
 * resource ids, not color values.
 */
public interface FontIconView {
    void clearFontIcon(FontIconPosition position);

    int getIconWidth(FontIconPosition position);

    void setColor(FontIconPosition position, @m int color);

    void setFontIcon(FontIconPosition position, @q0 int textResId);

    void setFontIcon(FontIconPosition position, @q0 int textResId, float iconSize);

    void setFontIcon(FontIconPosition position, @q0 int textResId, @m int color);
}
