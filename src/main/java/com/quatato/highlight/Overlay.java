package com.quatato.highlight;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.quatato.utils.ViewNode;

/**
 * Draws the highlight of admin mode over the activity: the top-level region being shown.
 */
public interface Overlay {

    /**
     * Writes the screen's width and height into screenSize[0] and screenSize[1].
     */
    void updateScreenSize(@NonNull int[] screenSize);

    /**
     * Draws the outline of topLevel over the activity; clear takes it off again.
     */
    void showOverlay(@NonNull Activity activity, @NonNull ViewNode topLevel);

    /**
     * Removes what showOverlay drew.
     */
    void clear(@NonNull Activity activity);
}
