/*
 * Reports views under an activity to a ViewEventListener through ViewTrackerBase's notifyClick and
 * notifyImpression. reset collects the content tree with ViewMapper, builds nodes through
 * ViewCollector and reports each node as a click, last node first. isViewTracked reports one
 * subtree as clicks, and isViewVisible reports a subtree as impressions. Views without a
 * ViewIdentifier identifier are not reported, except through the nodes ViewCollector returns.
 */
package com.quatato;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quatato.highlight.TrackedView;
import com.quatato.highlight.ViewCollector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for watching view changes in an Activity
 * and notifying the listener.
 */

public class ViewTrackingHandler extends ViewTrackerBase {

    Activity activity;

    /**
     * Returns every identified view in the content tree, not only roots. Two views sharing an
     * identifier leave only the later one, since the map is keyed by identifier.
     */
    protected List<View> collectRootViews() {
        Map<String, View> allViews = new ViewMapper().getActivityViewMap(activity);
        List<View> result = new ArrayList<>();
        for (Map.Entry<String, View> entry : allViews.entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }


    public ViewTrackingHandler(Activity inActivity, ViewEventListener inListener) {
        super(inListener);
        activity = inActivity;
    }

    private void registerViewsUnder(@NonNull View rootView) {

        Map<String, View> localMapOfViews = new ViewMapper().getViewMap(rootView);
        for (Map.Entry<String, View> entry : localMapOfViews.entrySet()) {
            notifyClick(entry.getKey(), entry.getValue());
        }
    }

    private void registerActivityViews(Activity activity) {

        List<View> rootViews = collectRootViews();
        List<TrackedView> nodes = ViewCollector.buildNodes(activity, rootViews);
        // Walks the nodes from last to first, so notifications arrive in the reverse of the order
        // buildNodes returns.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            notifyClick(ViewIdentifier.getIdentifier(nodes.get(i).getView()), nodes.get(i).getView());
        }
    }

    /**
     * Returns true only when this view itself has an identifier; the results of the recursive
     * calls on children are discarded.
     */
    @Override
    public boolean isViewVisible(final View view) {
        boolean layoutChanged = false;

        String id = ViewIdentifier.getIdentifier(view);
        if (id != null) {
            notifyImpression(id, view);
            layoutChanged = true;
        }

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                final View child = viewGroup.getChildAt(i);
                isViewVisible(child);
            }
        }

        return layoutChanged;
    }

    @Override
    public void reset() {
        registerActivityViews(activity);
    }

    @Override
    public boolean isViewTracked(final View view) {
        boolean layoutChanged = false;

        String id = ViewIdentifier.getIdentifier(view);
        if (id != null) {
            notifyClick(id, view);
            layoutChanged = true;
        }
        // For a ViewGroup the map includes the view itself, so an identified group is notified
        // here a second time. A plain view yields an empty map.
        registerViewsUnder(view);

        return layoutChanged;
    }

}
