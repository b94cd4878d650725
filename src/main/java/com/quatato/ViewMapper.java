package com.quatato;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.Map;

/**
 * Class that has methods for mapping views down a view hierarchy, along with all their children, and registering them to a map.
 * This is used to traverse hierarchies when given an Activity or a top level View or ViewGroup.
 */

public class ViewMapper {

    /**
     * Method that collects all the children views from a View Pager whose bounds lie
     * within the pager's drawing area. This is used when the view pager
     * is being passed in via a "view" from the collectViews method
     *
     * @param viewpager   view that needs to be treated as an layered (z-axis) view group.
     * @param collectedMapOfViews collected views for each layer of Viewpager, and added to map.
     */
    private void collectPagerViews(ViewPager viewpager, Map<String, View> collectedMapOfViews) {
        // Collects only pager children whose hit rect lies fully inside the pager's drawing rect,
        // and crawls down those; off-screen pages are skipped.
        if (viewpager.getChildCount() == 0) {
            return;
        }

        Rect tempRect = new Rect();
        // The drawing rect includes scroll offsets, and hit rects are in the pager's coordinates,
        // so pages scrolled into view pass the containment test.
        viewpager.getDrawingRect(tempRect);

        for (int i = 0; i < viewpager.getChildCount(); i++) {
            View childView = viewpager.getChildAt(i);
            Rect childCoords = new Rect();
            childView.getHitRect(childCoords);

            if (tempRect.contains(childCoords)) {
                String id = ViewIdentifier.getIdentifier(childView);
                // Children with no identifier are not stored but are still crawled, since their
                // descendants may have identifiers.
                if (id != null) {
                    collectedMapOfViews.put(id, childView);
                }
                // collectViews stores this child's identifier again; identical keys and values
                // make the repeat harmless.
                collectViews(childView, collectedMapOfViews);
            }
        }
    }

    /**
     * Method that collects all the children views, and adds them to the views to be registered
     *
     * @param view   view to inspect children views sent to map or passed along for a hierarchy
     *               crawl to the bottom.
     * @param collectedMapOfViews collected views from crawling down a hierarchy and added to a map
     */
    private void collectViews(View view, Map<String, View> collectedMapOfViews) {
        // Keys are identifiers, so a later view with the same identifier replaces an earlier one
        // in the map.
        String id = ViewIdentifier.getIdentifier(view);
        if (id != null) {
            collectedMapOfViews.put(id, view);
        }

        if (view instanceof ViewPager) {
            // Only the pager children lying within the pager's visible area are collected.
            collectPagerViews((ViewPager) view, collectedMapOfViews);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectViews(viewGroup.getChildAt(i), collectedMapOfViews);
            }
        }
    }

    /**
     * Return Map of views for the provided root.
     *
     * @param rootView  View that is being tracked in the hierarchy tree crawl
     * @return Map of collected views from the provided root view
     */
    public Map<String, View> getViewMap(@NonNull View rootView) {
        // A plain View root gives an empty immutable map, and its own identifier is not collected.
        if (rootView instanceof ViewGroup) {
            Map<String, View> allViews = new ArrayMap<>();
            collectViews((ViewGroup) rootView, allViews);
            return allViews;
        }

        return Collections.emptyMap();
    }

    /**
     * Return Map of all views in the activity's content view.
     *
     * @param activity activity to get all views from by doing a full crawl
     * @return a complete map of all views, keyed by their view identifier.
     */
    public Map<String, View> getActivityViewMap(Activity activity) {
        // Throws a NullPointerException if the activity has no content view yet.
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        Map<String, View> allViews = new ArrayMap<>();
        collectViews(rootView, allViews);
        return allViews;
    }
}
