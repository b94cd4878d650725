/*
 * Finds the view acting as an activity's action bar by trying four lookups in order. These are the
 * framework action_bar_container id in the decor view, then a Toolbar found by class name under
 * the content frame, then the abs__action_bar_container id, and finally action_bar_container in
 * the app's own package. The first hit is kept, but it is dropped to null if it lies inside the
 * given content view. Callers therefore only get a bar that sits outside the layout's content. All
 * members are static and the constructor is private.
 */
package com.quatato.highlight;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

public class ActionBarLocator {

    private static final String ANDROID_PACKAGE = "android";

    private ActionBarLocator() {

    }

    @Nullable
    public static View findContentChild(Activity activity) {
        final ViewGroup mContent = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout root; if the frame has no child,
        // contentView is null and no bar is ever dropped.
        return findActionBar(activity, mContent.getChildAt(0));
    }

    /**
     * Rather convoluted way to see if the "actionBar" found is actually inside the content of the layout.
     * <p>
     * Code:
     * ----------------Content-------------------
     * Child is DRAWER LAYOUT
     * --------------Drawer Layout---------------
     * Child Content is COOR LAYOUT
     * -------------Coordinator Layout-----------
     * Child Child is TOOLBAR
     * -------------------Toolbar----------------
     * <p>
     * Worst case we cover up the ActionBar, but in normal cases this code should hopefully catch them.
     */

    @Nullable
    public static View findActionBar(Activity activity, View contentView) {
        View actionBar = findActionBarContainer(activity);
        if (actionBar == null) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            ViewGroup contentViewGroup = decorView.findViewById(android.R.id.content);

            actionBar = findToolbar(contentViewGroup);
            if (actionBar == null) {
                actionBar = findAbsActionBarContainer(activity);
            }
            if (actionBar == null) {
                actionBar = findAppActionBarContainer(activity);
            }
        }

        if (actionBar != null) {

            boolean parent = false;
            View viewParentOfActionBar = (View) actionBar.getParent();

            // Climbs from the bar's parent until it meets contentView or reaches an ancestor whose
            // parent is not a View, such as the window root.
            while (viewParentOfActionBar != null && !viewParentOfActionBar.equals(contentView)) {
                if (viewParentOfActionBar.getParent() instanceof View) {
                    viewParentOfActionBar = (View) viewParentOfActionBar.getParent();
                } else {
                    break;
                }
            }
            // parent is true only when the climb stopped on contentView; stopping at the top
            // leaves it false, so the bar is returned.
            if (viewParentOfActionBar != null) {
                parent = viewParentOfActionBar.equals(contentView);
            }
            if (parent) {
                actionBar = null;
            }
        }
        return actionBar;
    }

    @Nullable
    private static ViewGroup findToolbar(ViewGroup contentViewGroup) {
        ViewGroup toolbar = null;
        int count = contentViewGroup.getChildCount();
        for (int numStep = 0; numStep < count; numStep++) {
            View child = contentViewGroup.getChildAt(numStep);
            // Names are compared exactly, so Toolbar subclasses are not matched here; the search
            // is depth first, and the first match in child order wins.
            if (child.getClass().getName().equals("androidx.appcompat.widget.Toolbar") || child.getClass().getName().equals("android.widget.Toolbar")) {
                toolbar = (ViewGroup) child;
            } else {
                if (child instanceof ViewGroup) {
                    // A null result from a subtree lets the loop go on to the next sibling.
                    toolbar = findToolbar((ViewGroup) child);
                }
            }
            if (toolbar != null) {
                break;
            }
        }
        return toolbar;
    }

    private static View findActionBarContainer(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        Resources res = activity.getResources();
        return findViewByName(decorView, "action_bar_container", ANDROID_PACKAGE, res);
    }

    private static View findViewByName(View root, String name, String packageName, Resources res) {
        // The id is looked up by name at run time; getIdentifier returns 0 when the name is not
        // defined in that package.
        int id = res.getIdentifier(name, "id", packageName);
        return root.findViewById(id);
    }

    private static View findAppActionBarContainer(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        Resources res = activity.getResources();
        return findViewByName(decorView, "action_bar_container", activity.getPackageName(), res);
    }

    private static View findAbsActionBarContainer(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        Resources res = activity.getResources();
        return findViewByName(decorView, "abs__action_bar_container", ANDROID_PACKAGE, res);
    }
}
