package com.quatato;

import android.app.Activity;

/**
 * Told each time an activity of the host app is resumed.
 */
public interface ActivityResumedListener {
    /**
     * Called on every resume, so the same activity can arrive many times.
     */
    void onActivityResumed(Activity activity);
}
