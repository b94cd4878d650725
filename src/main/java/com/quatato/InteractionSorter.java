/*
 * Sorts views by how many other listed views contain them, ranking siblings by their child index,
 * and reorders the caller's list in place along the way.
 */
package com.quatato;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Orders views so shallower ones come first, a listed ancestor before the listed views inside
 * it, with siblings at the same depth put in child-index order.
 */
public class InteractionSorter implements ViewFilter {
    /**
     * Marks a view already placed in the result so that later passes skip it.
     */
    private static final int NO_DEPTH = -1;
    private static final boolean ENABLED = true;
    private static final String TAG = "InteractionSorter";

    /**
     * Climbs both views up to levels times until they share a parent, and is true when second's
     * branch comes before first's there. Example: siblings at child indexes 2 and 0 give true.
     */
    private static boolean isAncestorBefore(View first, View second, int levels) {
        boolean result = false;
        for (int i = 0; i < levels; i++) {
            if (first.getParent() == second.getParent()) {
                final ViewGroup parent = (ViewGroup) first.getParent();
                if (parent.indexOfChild(second) < parent.indexOfChild(first)) {
                    result = true;
                }
                break;
            }
            first = (View) first.getParent();
            second = (View) second.getParent();
        }
        return result;
    }

    @Override
    public List<View> filterViews(List<View> views) {
        if (views == null || views.size() == 0) {
            return Collections.emptyList();
        }
        final View[] result = new View[views.size()];
        final int[] depth = new int[views.size()];

        int resultSize = 0;

        // depth[i] counts how many other listed views are ancestors of view i, climbing until the
        // parent is the root view. Example: list [button, layout], where the layout holds the
        // button, gives depths [1, 0].
        for (int i = 0; i < views.size(); i++) {
            View current = views.get(i);

            while (current.getParent() != null && current.getParent() instanceof View && current.getRootView() != current.getParent()) {
                current = (View) current.getParent();
                for (int j = 0; j < views.size(); j++) {
                    if (j == i) {
                        continue;
                    }

                    if (views.get(j) == current) {
                        depth[i]++;
                        break;
                    }
                }
            }
            // When an earlier view at the same depth sits after view i in child order, the two
            // swap places in the caller's list, so that list must support set.
            for (int j = 0; j < i; j++) {
                if (depth[j] == depth[i] && isAncestorBefore(views.get(j), views.get(i), depth[j] + 1)) {
                    View temp = views.get(i);
                    views.set(i, views.get(j));
                    views.set(j, temp);
                }
            }
        }

        int maxDepth = depth[0];
        for (int i = 0; i < depth.length; i++) {
            if (depth[i] > maxDepth) {
                maxDepth = depth[i];
            }
        }

        // Fills result from the end starting at the deepest level, so the shallowest views land at
        // the front. Example: depths [0,1] give [view0, view1].
        while (maxDepth >= 0) {
            // Scanning backwards while filling from the back keeps views of equal depth in list
            // order, for example depths [0, 0] give [view0, view1].
            for (int i = views.size() - 1; i >= 0; i--) {
                if (depth[i] != NO_DEPTH && depth[i] == maxDepth) {
                    result[result.length - 1 - resultSize] = views.get(i);
                    depth[i] = NO_DEPTH;
                    resultSize++;
                }
            }
            maxDepth--;
        }

        return Arrays.asList(result);
    }
}
