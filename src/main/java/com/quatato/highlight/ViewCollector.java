/*
 * Decides which on-screen views count as highlightable. buildNodes filters the raw list down to
 * visible views and narrows it with InteractionSorter. It then wraps each view in a TrackedView,
 * disables any view lying wholly under another view with a high enough background alpha, and
 * disables groups whose children are all identified. collectVisibleNames and markVisibility both
 * start from buildNodes and apply the same tracking checks. The first collects identifiers; the
 * second rewrites each node's enabled flag.
 */
package com.quatato.highlight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.quatato.AppState;
import com.quatato.InteractionSorter;
import com.quatato.ViewIdentifier;
import com.quatato.utils.ViewHierarchy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewCollector {
    /**
     * Compared against a view's background alpha with a strict greater-than, both in
     * exceedsThreshold and inline in resolveOverlaps.
     */
    static int sizeThreshold = 90;

    private ViewCollector(){}

    /**
     * Builds every unordered pair once with i before j, so four views give six pairs; an empty or
     * one-element list gives none.
     */
    private static ArrayList<ViewPair> buildPairs(@NonNull List<TrackedView> views){
        ArrayList<ViewPair> viewPairs = new ArrayList<>();
        for (int i = 0; i < views.size() - 1; i++) {
            for (int j = i + 1; j < views.size(); j++) {
                viewPairs.add(ViewPair.intersect(views.get(i), views.get(j)));
            }
        }
        return viewPairs;
    }

    public static Set<String> collectVisibleNames(Activity activity, List<View> views) {
        Set<String> visibleNames = new HashSet<>();
        List<TrackedView> nodes = buildNodes(activity, views);
        for (int i = 0; i < nodes.size(); i++) {
            String triggerName = ViewIdentifier.getIdentifier(nodes.get(i).getView());
            // A view qualifies in one of three ways: it is enabled and tracked by name or by view;
            // it is tracked in this activity and has a tracked action bar; or it is a WebView,
            // whether enabled or not.
            if (nodes.get(i).isEnabled() && (AppState.isTracked(triggerName, nodes.get(i).getView()) || AppState.isTrackedView(nodes.get(i).getView()))) {
                visibleNames.add(triggerName);
            } else if (AppState.isTrackedInActivity(activity, triggerName)) {
                View actionBar = ActionBarLocator.findActionBar(activity, nodes.get(i).getView());
                if (AppState.isTracked("", actionBar)) {
                    visibleNames.add(triggerName);
                }
            } else if(nodes.get(i).getView() instanceof WebView){
                visibleNames.add(triggerName);
            }
        }
        return visibleNames;
    }

    public static List<TrackedView> buildNodes(Activity activity, List<View> viewList){
        // filterVisible removes entries from the list it is given, so the caller's list shrinks as
        // well.
        viewList = ViewFilter.filterVisible(activity, viewList);
        InteractionSorter sorter = new InteractionSorter();
        viewList = sorter.filterViews(viewList);
        List<TrackedView> nodes = TrackedView.wrapAll(viewList);
        // Overlaps are resolved before group flags, and updateGroupFlags skips disabled views, so
        // a view disabled by an overlap stays disabled.
        resolveOverlaps(nodes);
        updateGroupFlags(nodes);
        return nodes;
    }

    public static List<TrackedView> markVisibility(Activity activity, List<View> viewList){
        List<TrackedView> nodes = buildNodes(activity, viewList);
        for (int i = 0; i < nodes.size(); i++) {
            String triggerName = ViewIdentifier.getIdentifier(nodes.get(i).getView());
            // Unlike collectVisibleNames this checks only AppState.isTracked, not isTrackedView,
            // and a tracked view that is already disabled falls through to the later checks.
            if (nodes.get(i).isEnabled() && AppState.isTracked(triggerName, nodes.get(i).getView())) {
                // enabled and tracked views keep their state
            } else if (AppState.isTrackedInActivity(activity, triggerName)) {
                View actionBar = ActionBarLocator.findActionBar(activity, nodes.get(i).getView());
                if (AppState.isTracked("", actionBar)) {
                    nodes.get(i).setEnabled(true);
                } else {
                    nodes.get(i).setEnabled(false);
                }
            } else if(nodes.get(i).getView() instanceof WebView){
                nodes.get(i).setEnabled(true);
            } else {
                // Any view matching none of the checks ends up disabled.
                nodes.get(i).setEnabled(false);
            }
        }
        return nodes;
    }

    /**
     * With the threshold at 90, an alpha of 91 passes and 90 does not.
     */
    static boolean exceedsThreshold(@NonNull TrackedView trackedView){
        return trackedView.getBackgroundAlpha() > sizeThreshold;
    }

    private static void updateGroupFlags(@NonNull List<TrackedView> trackedViews){
        for(int i=0; i<trackedViews.size(); i++){
            TrackedView trackedView = trackedViews.get(i);
            if (!(trackedView.getView() instanceof ViewGroup)) {
                continue;
            }
            ViewGroup viewGroup = (ViewGroup) trackedView.getView();
            int numberOfChildren = viewGroup.getChildCount();
            // Disabled groups keep their flag, and groups with no children keep whatever flag they
            // had.
            if (!trackedView.isEnabled() || numberOfChildren == 0) {
                continue;
            }
            // The group stays enabled only if some child is neither identified
            // nor a wrapper around a single identified child.
            boolean shouldEnable = false;
            // Children come from the live ViewGroup, not the filtered list. A group whose children
            // are an identified button and a layout wrapping one identified view leaves
            // shouldEnable false and is disabled. One unidentified text view, or an unidentified
            // empty group, keeps it enabled.
            for (int j = 0; j < numberOfChildren; j++) {
                View childAt = viewGroup.getChildAt(j);
                boolean identified = ViewIdentifier.getIdentifier(childAt) != null;
                if (!identified) {
                    boolean wrapperWithSingleChild = false;
                    if (childAt instanceof ViewGroup) {
                        ViewGroup viewGroupChild = (ViewGroup) childAt;
                        wrapperWithSingleChild = viewGroupChild.getChildCount() == 1 && ViewIdentifier.getIdentifier(viewGroupChild.getChildAt(0)) != null;
                    }
                    shouldEnable = shouldEnable || !wrapperWithSingleChild;
                }
            }
            trackedView.setEnabled(shouldEnable);
        }
    }

    static void resolveOverlaps(@NonNull List<TrackedView> trackedViews){
        // Pairs are built once up front and disabled views are not skipped, so a view already
        // disabled by one pair can still disable another.
        List<ViewPair> viewPairs = buildPairs(trackedViews);
        for(int i=0; i<viewPairs.size(); i++){
            ViewPair viewPair = viewPairs.get(i);
            if(!viewPair.isIntersecting()){
                continue;
            }

            TrackedView trackedViewFirst = viewPair.getFirst();
            TrackedView trackedViewSecond = viewPair.getSecond();
            // Only pairs where one view lies entirely inside the other go further; partial
            // overlaps are ignored.
            if (viewPair.getFirstCoverage() < 100 && viewPair.getSecondCoverage() < 100) continue;

            ViewHierarchy secondViewHierarchy = ViewHierarchy.wrap(trackedViewSecond.getView());
            boolean isFirstTop = secondViewHierarchy.isAbove(trackedViewFirst.getView());
            // The fully covered view is disabled only when the other view's background alpha
            // exceeds sizeThreshold. For example, a 10x10 first view inside a 20x20 second view
            // has coverages 100 and 25, so only this branch can apply.
            if (viewPair.getFirstCoverage() == 100 && isFirstTop && trackedViewSecond.getBackgroundAlpha() > sizeThreshold) {
                trackedViewFirst.setEnabled(false);
            } else if (viewPair.getSecondCoverage() == 100 && !isFirstTop && trackedViewFirst.getBackgroundAlpha() > sizeThreshold) {
                trackedViewSecond.setEnabled(false);
            }
        }
    }
}
