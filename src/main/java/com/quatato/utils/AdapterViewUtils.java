/*
 * Resolves the adapter position of a child view inside a list container, choosing the lookup by
 * whether the container is a RecyclerView or an AbsListView and returning -1 for any other
 * container.
 */
package com.quatato.utils;

import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class AdapterViewUtils {
    /**
     * Uses the same value as RecyclerView.NO_POSITION and AbsListView.INVALID_POSITION, so callers
     * can compare against one sentinel whichever container type answered.
     */
    private static final int NO_POSITION = -1;

    private AdapterViewUtils() {}

    /**
     * A null container or target returns -1 before any type check.
     */
    public static int getItemPosition(@NonNull View view, @NonNull View target) {
        if (view == null || target == null) {
            return NO_POSITION;
        }

        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildAdapterPosition(target);
        } else if (view instanceof AbsListView) {
            return ((AbsListView) view).getPositionForView(target);
        }
        // other adapter views are not supported

        return NO_POSITION;
    }

    public static boolean isAbsListView(@NonNull View view) {
        return view instanceof AbsListView;
    }

    public static boolean isRecyclerView(@NonNull View view) {
        return view instanceof RecyclerView;
    }
}
