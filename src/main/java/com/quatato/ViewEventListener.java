package com.quatato;

import android.view.View;

/**
 * Listener for view tracking event
 */
public interface ViewEventListener {
    /**
     * Called with the tracked view's id for impressions and clicks.
     */
    void onViewImpression(String id, View view);
    void onViewClick(String id, View view);
}
