/*
 * Base for impression trackers that forwards impression and click events to an optional
 * ViewEventListener; with a null listener, both notify methods do nothing.
 */
package com.quatato;

import android.view.View;

/**
 * Base for view trackers
 */
public abstract class ViewTrackerBase implements ImpressionTracker {
    protected ViewEventListener listener;

    ViewTrackerBase(ViewEventListener listener) {
        this.listener = listener;
    }

    protected void notifyImpression(String viewId, View view) {
        if (listener != null)
            listener.onViewImpression(viewId, view);
    }

    public void notifyClick(String viewId, View view){
        if (listener != null)
            listener.onViewClick(viewId, view);
    }
}
