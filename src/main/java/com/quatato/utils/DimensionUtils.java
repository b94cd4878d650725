package com.quatato.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;

/**
 * Converts the SDK's view sizes from density-independent pixels to pixels of the screen.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
