package com.quatato.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Utility class focused on View hierarchy relations.
 */
public class ViewHierarchy {
    private View view;

    private ViewHierarchy(final @NonNull View view) {
        this.view = view;
    }

    /**
     * Wraps view and returns instance of ViewHierarchy class.
     */
    public static ViewHierarchy wrap(final View view) {
        return new ViewHierarchy(view);
    }

    private static boolean isAncestor(final View source, final View target) {
        if(source == null || target == null) {
            return false;
        }
        if(!(target instanceof ViewGroup)) {
            return false;
        }
        // A view is never its own ancestor.
        if(target == source) {
            return false;
        }

        View child = source;
        // Climbs parents until one is not a ViewGroup (for example the root's view parent), which
        // means target is not above source.
        while(true) {
            if(!(child.getParent() instanceof ViewGroup)) {
                return false;
            }
            if(child.getParent() == target) {
                return true;
            }
            ViewGroup parent = (ViewGroup) child.getParent();
            child = parent;
        }
    }

    /**
     * Validates if view passed in parameter is direct or deep ancestor of 'this' (src).
     * External/unattached views are not ancestors/descendants of anything.
     * @param target
     * @return true when view is ancestor, false otherwise.
     */
    public boolean isAncestorOf(final View target) {
        return isAncestor(this.view, target);
    }

    /**
     * Validates if view passed in parameter is direct or deep descendant of 'this' (src).
     * External/unattached views are not ancestors/descendants of anything.
     * @param target
     * @return true when view is descendant, false otherwise.
     */
    public boolean isDescendantOf(final View target) {
        // Arguments are swapped: this view is the ancestor checked against target.
        return isAncestor(target, this.view);
    }

    /**
     * Finds closest common ancestor of views, and evaluates them basing on their indexOfChild() positions.
     *
     * @param dst - target view
     * @return true if dst is an ancestor of src or src's branch has the higher child index in the common ancestor,
     * false otherwise (or views have no common ancestor, or ancestor position is equal)
     */
    public boolean isAbove(final View dst) {
        HashMap<ViewGroup, View> srcParentsChildren = new HashMap<>();
        View src = this.view;
        if(src == null || dst == null) {
            return false;
        }

        // Records each ancestor of src with the child on src's path, giving the branch to compare
        // by index later.
        while(src.getParent() != null && (src.getParent() instanceof ViewGroup)) {
            View child = src;
            src = (ViewGroup)src.getParent();
            srcParentsChildren.put((ViewGroup)src, child);
        }

        if(dst instanceof ViewGroup) {
            final Object ancestorChild = srcParentsChildren.get(dst);
            // dst is on src's ancestor chain, so it counts as above.
            if(ancestorChild != null) {
                return true;
            }
        }

        View child = dst;
        while(child.getParent() != null  && (child.getParent() instanceof ViewGroup)) {
            ViewGroup parent = (ViewGroup) child.getParent();
            View ancestorChild = srcParentsChildren.get(parent);
            if(ancestorChild != null) {
                // The first shared ancestor decides: src is above when its branch has the higher
                // child index, i.e. it is drawn later.
                return parent.indexOfChild(ancestorChild) > parent.indexOfChild(child);
            }
            child = parent;
        }

        // Both views have no common ancestor
        return false;
    }

}
