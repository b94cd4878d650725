package com.quatato;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Names the views of the host app for interaction tracking: a view's identifier is the one set on
 * it (web views get their URL path), or the one given to it when its activity's hierarchy was last
 * refreshed: "/ActivityName/view_id_name".
 */
public final class ViewIdentifier {

    private ViewIdentifier() {
    }

    public static void setIdentifier(@NonNull View view, @Nullable String identifier) {
        // A null identifier clears the tag, so identify falls back to the resource id name or
        // class name.
        view.setTag(R.id.quatato_view_identifier, identifier);
    }

    @Nullable
    public static String getIdentifier(@Nullable View view) {
        if (view == null) {
            return null;
        }
        Object identifier = view.getTag(R.id.quatato_view_identifier);
        // A tag of any other type counts as no identifier.
        return identifier instanceof String ? (String) identifier : null;
    }

    /**
     * The view's identifier, or its resource id name, or its class name when it has neither.
     */
    @NonNull
    public static String identify(@NonNull View view) {
        String identifier = getIdentifier(view);
        if (identifier == null) {
            identifier = getViewId(view);
        }
        return identifier != null ? identifier : view.getClass().getSimpleName();
    }

    /**
     * The resource entry name of the view's id, or null for a view without one.
     */
    @Nullable
    public static String getViewId(@Nullable View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // Ids without a resource entry, such as generated ones, throw NotFoundException and
            // give null.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static boolean isIgnored(@Nullable View view) {
        // Only null views are ignored.
        return view == null;
    }

    @NonNull
    public static String describe(@Nullable Object interaction, @Nullable View view) {
        return interaction + " (" + (view == null ? "no view" : view.getClass().getSimpleName()) + ")";
    }

    /**
     * Gives every view under content that has a resource id, and no identifier set by the SDK, the
     * identifier "/ActivityName/view_id_name".
     */
    public static void refreshHierarchy(@NonNull Activity activity, @NonNull View content) {
        String viewId = getViewId(content);
        // An identifier already present is never overwritten, including one from an earlier
        // refresh. For example, MainActivity with id login_button gets
        // "/MainActivity/login_button".
        if (viewId != null && getIdentifier(content) == null) {
            setIdentifier(content, "/" + activity.getClass().getSimpleName() + "/" + viewId);
        }
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            // The recursion goes as deep as the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshHierarchy(activity, group.getChildAt(i));
            }
        }
    }
}
