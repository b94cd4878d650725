package com.quatato;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands the hierarchy changes of a view tree to one listener: every view group of the tree, and
 * every one added to it later, gets a ForwardingHierarchyListener to it.
 */
final class HierarchyListeners {

    private HierarchyListeners() {
    }

    static void attach(ViewGroup root, ViewGroup.OnHierarchyChangeListener listener) {
        if (root == null) {
            return;
        }
        // A ViewGroup holds one hierarchy listener, so this replaces any set before, and attaching
        // a group again does not stack listeners.
        root.setOnHierarchyChangeListener(new ForwardingHierarchyListener(listener) {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ViewGroup) {
                    // The added group is attached before the event is forwarded, so later
                    // additions inside it are also covered.
                    attach((ViewGroup) child, listener);
                }
                super.onChildViewAdded(parent, child);
            }
        });
        // Walks existing children recursively, one call per nested view group.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup) {
                attach((ViewGroup) root.getChildAt(i), listener);
            }
        }
    }
}
