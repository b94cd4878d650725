/*
 * Watches root views that are not visible and reports each one through notifyClick the first time
 * a global layout pass finds it visible. Each reset first drops every listener left from the
 * previous round, then registers fresh ones on the current non-visible root views, and only then
 * runs the base reset. The map of views to listeners is the shared state that lets both a reset
 * and a firing listener unregister cleanly.
 */
package com.quatato;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HiddenViewWatcher for tracking the view becoming visible to the user
 */
public class HiddenViewWatcher extends ViewTrackingHandler {

    /**
     * Pending listeners by view; an entry leaves when its view is reported or at the next
     * watchHiddenViews call.
     */
    private final Map<View, ViewTreeObserver.OnGlobalLayoutListener> layoutListeners = new HashMap<>();

    HiddenViewWatcher(Activity activity, ViewEventListener listener) {
        super(activity, listener);
    }

    @Override
    public void reset() {
        watchHiddenViews(collectRootViews());
        super.reset();
    }

    void watchHiddenViews(List<View> rootViews) {
        for (Map.Entry<View, ViewTreeObserver.OnGlobalLayoutListener> e : layoutListeners.entrySet()) {
            ViewTreeObserver o = e.getKey().getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so dead observers are skipped.
            if (o.isAlive())
                o.removeOnGlobalLayoutListener(e.getValue());
        }
        layoutListeners.clear();
        for (int i = 0; i < rootViews.size(); i++) {
            // Only the root views themselves are checked; a view that is already VISIBLE gets no
            // listener and is never reported here.
            if (rootViews.get(i).getVisibility() != View.VISIBLE) {
                final View v = rootViews.get(i);
                ViewTreeObserver vto = v.getViewTreeObserver();
                // The listener is removed once the view is reported or on the next reset.
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (v.getVisibility() == View.VISIBLE) {
                            ViewTreeObserver o = v.getViewTreeObserver();
                            if (o.isAlive())
                                o.removeOnGlobalLayoutListener(this);
                            layoutListeners.remove(v);
                            notifyClick(ViewIdentifier.getViewId(v), v);
                        }
                    }
                };
                layoutListeners.put(v, listener);
                vto.addOnGlobalLayoutListener(listener);
            }
        }
    }
}
