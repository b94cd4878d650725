/*
 * Adds outline views to the activity's decor and records each one in a list, so clear removes
 * exactly those views and then empties the list. showOverlay reads the screen size first and
 * passes its height, with x 0, to the outline factory.
 */
package com.quatato.highlight;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quatato.utils.ViewNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlighter's overlay: an outline view (layout highlight_overlay) over the bounds of the
 * top-level region shown, added to the activity's decor.
 */
public class HighlightRenderer implements Overlay {

    private final List<View> shown = new ArrayList<>();

    @Override
    public void updateScreenSize(@NonNull int[] screenSize) {
        // Reads the system resources' display metrics, not the activity's, so the size does not
        // depend on which activity is shown.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenSize[0] = metrics.widthPixels;
        screenSize[1] = metrics.heightPixels;
    }

    @Override
    public void showOverlay(@NonNull Activity activity, @NonNull ViewNode topLevel) {
        ViewGroup decor = OverlayManager.getDecorGroup(activity);
        // Without a decor group nothing is added or recorded, so a later clear has nothing to
        // remove for this call.
        if (decor == null) {
            return;
        }
        int[] screenSize = new int[2];
        updateScreenSize(screenSize);
        View outline = OverlayManager.createFromInfo(OverlayManager.ICON_TYPE_0, activity, topLevel, new int[]{0, screenSize[1]});
        decor.addView(outline);
        shown.add(outline);
    }

    @Override
    public void clear(@NonNull Activity activity) {
        for (View view : shown) {
            OverlayManager.removeFromDecor(activity, view);
        }
        shown.clear();
    }
}
