package com.quatato;

import android.view.View;

/**
 * An impression tracking utility
 */
public interface ImpressionTracker {
    /**
     * Tracks which views have been seen; reset clears that state.
     */
    boolean isViewTracked(View view);
    boolean isViewVisible(View v);
    void reset();
}
