package com.quatato;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

/**
 * HiddenViewWatcher for tracking the view becoming visible to the user
 */
public class HiddenViewWatcher extends ViewTrackingHandler {

    HiddenViewWatcher(Activity activity, ViewEventListener listener) {
        super(activity, listener);
    }

    @Override
    public void reset() {
        // Watchers are attached before the base reset runs.
        watchHiddenViews(collectRootViews());
        super.reset();
    }

    void watchHiddenViews(List<View> rootViews) {
        for (int i = 0; i < rootViews.size(); i++) {
            // Only roots that are hidden at reset time get a listener; roots that are already
            // visible are skipped.
            if (rootViews.get(i).getVisibility() != View.VISIBLE) {
                final View v = rootViews.get(i);
                ViewTreeObserver vto = v.getViewTreeObserver();
                // The listener is never removed, so each reset adds another one and a view may be
                // reported once per layout pass while it stays visible.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (v.getVisibility() == View.VISIBLE)
                            notifyClick(ViewIdentifier.getViewId(v), v);
                    }
                });
            }
        }
    }
}
