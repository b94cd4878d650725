/*
 * Draws icon-font glyphs as a TextView's compound drawables. It keeps one GlyphDrawable per
 * position in an EnumMap and pushes all four to the view after each change. initialize reads the
 * view's text size as the default size and loads the typeface; calls made before it get size 0 and
 * the default typeface. The colour comes from the icon already at that position, or else from the
 * view's text colour.
 */
package com.quatato.android.infrastructure.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows glyphs of the SDK's icon font (asset named by R.string.icon_font_path) as the compound
 * drawables of a TextView, one per {@link FontIconPosition}.
 */
public final class FontIconDrawableTextView {
    private final TextView view;
    private final Map<FontIconPosition, GlyphDrawable> icons = new EnumMap<>(FontIconPosition.class);
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Stays 0 until initialize reads the view's text size.
     */
    private float defaultSize;

    public FontIconDrawableTextView(@NonNull TextView view) {
        this.view = view;
    }

    /**
     * The icons are set from code; the view's XML attributes (text size, text colour) are the
     * defaults the icons take, read by initialize once the view has applied them.
     */
    public FontIconDrawableTextView readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        return this;
    }

    public FontIconDrawableTextView initialize(@NonNull Context context) {
        defaultSize = view.getTextSize();
        // A RuntimeException from a missing or unreadable asset falls back to Typeface.DEFAULT, so
        // glyphs still draw, but in the default typeface.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.icon_font_path));
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT;
        }
        return this;
    }

    public void setFontIcon(@NonNull FontIconPosition position, @NonNull String glyph) {
        setFontIcon(position, glyph, defaultSize);
    }

    public void setFontIcon(@NonNull FontIconPosition position, @NonNull String glyph, float size) {
        GlyphDrawable previous = icons.get(position);
        int color = previous != null ? previous.paint.getColor() : view.getCurrentTextColor();
        icons.put(position, new GlyphDrawable(glyph, typeface, size, color));
        apply();
    }

    public void setColor(@NonNull FontIconPosition position, int color) {
        GlyphDrawable icon = icons.get(position);
        if (icon != null) {
            // Changes only the paint of the existing drawable and repaints it. A position with no
            // icon is ignored, so a colour set before setFontIcon is lost.
            icon.paint.setColor(color);
            icon.invalidateSelf();
        }
    }

    public void clearFontIcon(@NonNull FontIconPosition position) {
        icons.remove(position);
        apply();
    }

    public int getIconWidth(@NonNull FontIconPosition position) {
        GlyphDrawable icon = icons.get(position);
        // The width includes the compound drawable padding. For example, a glyph measuring 23.2 px
        // with padding 8 gives ceil 24 + 8 = 32, and an empty position gives 0 with no padding.
        return icon != null ? icon.getIntrinsicWidth() + view.getCompoundDrawablePadding() : 0;
    }

    private void apply() {
        // Passes all four positions each time, with null for empty ones, so clearing a position
        // removes its drawable from the view.
        view.setCompoundDrawablesWithIntrinsicBounds(icons.get(FontIconPosition.LEFT), icons.get(FontIconPosition.TOP),
                icons.get(FontIconPosition.RIGHT), icons.get(FontIconPosition.BOTTOM));
    }

    private static final class GlyphDrawable extends Drawable {
        private final String glyph;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GlyphDrawable(String glyph, Typeface typeface, float size, int color) {
            this.glyph = glyph;
            paint.setTypeface(typeface);
            paint.setTextSize(size);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) Math.ceil(paint.measureText(glyph));
        }

        @Override
        public int getIntrinsicHeight() {
            // Ascent is negative, so for example ascent -18.5 and descent 4.9 give ceil(23.4) =
            // 24.
            return (int) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Placing the baseline at top minus ascent puts the glyph's ascent on the top edge of
            // the bounds.
            canvas.drawText(glyph, getBounds().left, getBounds().top - paint.getFontMetrics().ascent, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since the glyph covers only part of its bounds.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
