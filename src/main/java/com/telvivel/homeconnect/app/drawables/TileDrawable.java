/*
 * Draws a two-by-two grid of colored squares separated by padding: primary at top left, warning at
 * top right, success at bottom left and a background tile at bottom right. While the view's state
 * contains state_pressed, all four switch to their pressed colors. Every color is read once from
 * theme attributes in the constructor. onStateChange only swaps the current* fields, and draw
 * paints whatever they hold. The intrinsic width and height are both the full grid size.
 */
package com.telvivel.homeconnect.app.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

/**
 * Drawable which allows to easily change colors for different states.
 */
public class TileDrawable extends Drawable {

    private final Paint paint = new Paint();

    /**
     * Two squares plus one padding gap; for example, squareSize 20 and padding 4 give 44.
     */
    private final int tileSize;

    private final int primaryColor;
    private final int warningColor;
    private final int successColor;
    private final int background3Color;

    private final int primaryPressedColor;
    private final int warningPressedColor;
    private final int successPressedColor;
    private final int background2PressedColor;

    /**
     * These are the colors draw actually paints; onStateChange sets all four to either the normal
     * set or the pressed set.
     */
    private int currentPrimary;
    private int currentWarning;
    private int currentSuccess;
    private int currentBackground;

    /**
     * Holds the last pressed state seen, so onStateChange can report when nothing changed.
     */
    private boolean pressed = false;

    // Tile 1
    private final Rect tile1Rect;

    // Tile 2
    private final Rect tile2Rect;

    // Tile 3
    private final Rect tile3Rect;

    // Tile 4
    private final Rect tile4Rect;

    public TileDrawable(ResourceHelper resourceHelper) {
        this.primaryColor = resourceHelper.getColorInt(R.attr.primaryColor);
        this.currentPrimary = primaryColor;
        this.warningColor = resourceHelper.getColorInt(R.attr.warningColor);
        this.currentWarning = warningColor;
        this.successColor = resourceHelper.getColorInt(R.attr.successColor);
        this.currentSuccess = successColor;
        this.background3Color = resourceHelper.getColorInt(R.attr.onBackgroundColor3);
        this.currentBackground = background3Color;
        this.primaryPressedColor = resourceHelper.getColorInt(R.attr.primaryColorPressed);
        // These two read the same attributes as warningColor and successColor, so pressing visibly
        // changes only the primary and background tiles.
        this.warningPressedColor = resourceHelper.getColorInt(R.attr.warningColor);
        this.successPressedColor = resourceHelper.getColorInt(R.attr.successColor);
        this.background2PressedColor = resourceHelper.getColorInt(R.attr.onBackgroundColor2);

        int squareSize = resourceHelper.getDimensionPixels(R.dimen.windowed_view_tile_size);
        int paddingTile = resourceHelper.getDimensionPixels(R.dimen.windowed_view_tile_paddding_size);
        this.tileSize = squareSize * 2 + paddingTile;

        tile1Rect = new Rect(0, 0, squareSize, squareSize);
        // With squareSize 20 and padding 4, tile 2 spans x 24 to 44 and y 0 to 20, tile 3 spans x
        // 0 to 20 and y 24 to 44, and tile 4 spans 24 to 44 on both axes.
        tile2Rect = new Rect(squareSize + paddingTile, 0, squareSize + squareSize + paddingTile, squareSize);
        tile3Rect = new Rect(0, squareSize + paddingTile, squareSize, squareSize + squareSize + paddingTile);
        tile4Rect = new Rect(squareSize + paddingTile, squareSize + paddingTile, squareSize + squareSize + paddingTile, squareSize + squareSize + paddingTile);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The rects are fixed coordinates measured from the origin and are not offset by
        // getBounds, so the grid is always painted from the canvas's top-left corner.
        paint.setColor(currentPrimary);
        canvas.drawRect(tile1Rect, paint);
        paint.setColor(currentWarning);
        canvas.drawRect(tile2Rect, paint);
        paint.setColor(currentSuccess);
        canvas.drawRect(tile3Rect, paint);
        paint.setColor(currentBackground);
        canvas.drawRect(tile4Rect, paint);
    }

    /**
     * Alpha and color filters are ignored, so the paint keeps its default alpha and no filter.
     */
    @Override
    public void setAlpha(int i) {
        // do nothing
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean isStateful() {
        // Returning true is what makes the framework pass view states to onStateChange.
        return true;
    }

    @Override
    public int getIntrinsicHeight() {
        return tileSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return tileSize;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isPressed = false;
        for (int i = 0; i < states.length; i++) {
            if (states[i] == android.R.attr.state_pressed) {
                isPressed = true;
            }
        }

        // Returns false when the pressed flag is unchanged, telling the caller no redraw is
        // needed; the true at the end signals that the colors changed.
        if (pressed == isPressed) {
            return false;
        }

        pressed = isPressed;

        if (pressed) {
            currentPrimary = primaryPressedColor;
            currentWarning = warningPressedColor;
            currentSuccess = successPressedColor;
            currentBackground = background2PressedColor;
        } else {
            currentPrimary = primaryColor;
            currentWarning = warningColor;
            currentSuccess = successColor;
            currentBackground = background3Color;
        }
        return true;
    }
}
