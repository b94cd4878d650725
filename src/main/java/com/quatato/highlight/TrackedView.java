/*
 * Each instance reports its view's background opacity as a percentage and its screen rectangle;
 * wrapAll makes one wrapper per view, in list order. The enabled flag is only stored and returned
 * here.
 */
package com.quatato.highlight;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a view together with its cached screen bounds and an enabled flag.
 */
public class TrackedView {

    private View view;
    private boolean enabled = true;
    /**
     * Holds {left, top, right, bottom} in screen pixels. It is filled on the first computeBounds
     * call and never refreshed, so later moves or resizes of the view are not reflected.
     */
    private int[] bounds;

    TrackedView(View view) {
        this.view = view;
    }

    @NonNull
    static List<TrackedView> wrapAll(List<View> views) {
        List<TrackedView> rvList = new ArrayList<>();

        for (int i = 0; i < views.size(); i++) {
            rvList.add(new TrackedView(views.get(i)));
        }

        return rvList;
    }

    int getBackgroundAlpha() {

        Drawable background = view.getBackground();

        if (background == null) {
            return 0;
        }

        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();

            if (color == Color.TRANSPARENT) {
                return 0;
            }

            int alpha = Color.alpha(color);

            // Converts a 0–255 alpha to a percentage with integer division; for example, alpha 128
            // gives 128 * 100 / 255 = 50.
            return (alpha * 100 / 255);

        }

        // Any background other than a plain color counts as fully opaque.
        return 100;
    }

    protected Rect getBounds() {
        int[] tmpBounds = computeBounds();
        return new Rect(tmpBounds[0], tmpBounds[1], tmpBounds[2], tmpBounds[3]);
    }

    int[] computeBounds() {
        int[] topLevelDecor = new int[2];
        // The location is read on every call but used only while the cache is empty.
        view.getLocationOnScreen(topLevelDecor);

        if (bounds == null) {
            bounds = new int[4];
            bounds[0] = topLevelDecor[0];
            bounds[1] = topLevelDecor[1];
            bounds[2] = topLevelDecor[0] + view.getWidth();
            bounds[3] = topLevelDecor[1] + view.getHeight();
        }

        return bounds;
    }

    public View getView() {
        return view;
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
