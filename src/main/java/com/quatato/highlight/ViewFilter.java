/*
 * Drops views the user cannot see, but keeps a view that fails the visibility check when its
 * identifier is a tracked name and its action bar is tracked.
 */
package com.quatato.highlight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quatato.AppState;
import com.quatato.ViewIdentifier;

import java.util.List;

class ViewFilter {

    static List<View> filterVisible(Activity activity, List<View> views){
        for (int i = 0; i < views.size(); i++) {
            if (!isVisibleToUser(activity, views.get(i))) {
                // Removes in place and steps the index back so the element shifted into slot i is
                // checked next; the list must support remove.
                views.remove(i--);
            }
        }
        return views;
    }

    private static boolean isVisibleToUser(Activity activity, View view) {
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        boolean hasVisibleChild = false;

        // A view passes only if it is VISIBLE and is either a WebView or a ViewGroup with at least
        // one directly VISIBLE child; any other kind of view leaves hasVisibleChild false.
        if (isVisible && (view instanceof ViewGroup && !(view instanceof WebView))) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                hasVisibleChild = hasVisibleChild || viewGroup.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        } else if (view instanceof  WebView){
            hasVisibleChild = true;
        }

        if ((!isVisible || !hasVisibleChild) && activity != null) {
            String viewName = ViewIdentifier.getIdentifier(view);
            boolean shouldBlockAction = viewName != null && AppState.isTrackedName(viewName);

            // The exception applies only when the activity is known.
            if (shouldBlockAction && AppState.isTracked("", ActionBarLocator.findActionBar(activity, view))) {
                return true;
            }
        }

        return isVisible && hasVisibleChild;
    }

}
