/*
 * Logs at debug level which fragment-like items of one activity have views on screen. Subclasses
 * supply the item list and each item's view. create picks the support-library detector for a
 * FragmentActivity and the platform one otherwise. reset walks the whole tree under the content
 * root, while isViewTracked and isViewVisible check one view against a freshly fetched list and
 * log each item whose view is that view or contains it.
 */
package com.quatato;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quatato.android.domain.logging.Logger;
import com.quatato.utils.ViewHierarchy;

import java.util.List;

public abstract class InteractionDetector<T> extends ViewTrackerBase {
    protected Logger logger = ServiceLocator.getLogger();
    protected Activity activity;

    InteractionDetector(Activity activity, ViewEventListener onVisibilityChangeListener) {
        super(onVisibilityChangeListener);
        this.activity = activity;
    }

    /**
     * Example: an AppCompat activity is a FragmentActivity and gets the support-fragment detector,
     * while a plain Activity gets FragmentInteractionDetector.
     */
    static InteractionDetector create(final Activity activity, final ViewEventListener onVisibilityChangeListener) {
        if (activity instanceof FragmentActivity) {
            return new SupportFragmentInteractionDetector(activity, onVisibilityChangeListener);
        }
        return new FragmentInteractionDetector(activity, onVisibilityChangeListener);
    }

    @Nullable
    protected abstract View findView(@NonNull T interaction);

    @Nullable
    protected abstract List<T> listInteractions(@NonNull final Activity activity);

    private void scanRoot() {
        final List<T> interactions = listInteractions(activity);
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);

        // Returns early with a debug message when the content root is missing; a null list from
        // listInteractions also ends the scan.
        if (root == null) {
            ServiceLocator.getLogger().debug(null, () -> "Fragment interaction detection: content root view not found");
            return;
        }

        if (interactions != null) {
            scanTree(root, interactions);
        }
    }

    /**
     * Walks down the view tree, logging each interaction whose view is found on screen
     *
     * @param view         The current view
     * @param interactions The interactions to look for
     */
    private void scanTree(@NonNull View view, @NonNull List<T> interactions) {
        // Items are matched by identity with each node, so an item is logged once, at the node
        // that is its own view.
        for (T interaction : interactions) {
            if (interaction != null &&
                    findView(interaction) != null && findView(interaction) == view) {
                logOnScreen(view, interaction);
            }
        }

        // Recurses into every child, so every view under the root is compared with every item.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                scanTree(viewGroup.getChildAt(i), interactions);
            }
        }
    }

    private void logOnScreen(final @NonNull View view, final Object interaction) {
        logger.debug(null, () -> "Fragment interaction " + ViewIdentifier.describe(interaction, view) + " is on screen");
    }

    private void logOffScreen(final View view, final Object interaction) {
        logger.debug(null, () -> "Fragment interaction " + ViewIdentifier.describe(interaction, view) + " removed from screen");
    }

    /**
     * Scans the entire view tree again, logging the interactions on screen
     */

    @Override
    public void reset() {
        scanRoot();
    }

    @Override
    public boolean isViewTracked(@NonNull View view) {
        boolean found = false;

        // A subclass may return null from listInteractions, in which case nothing is tracked.
        List<T> interactions = listInteractions(activity);
        if (interactions == null) {
            return false;
        }

        final ViewHierarchy parsedView = ViewHierarchy.wrap(view);

        for (int i = 0; i < interactions.size(); i++) {
            T intr = interactions.get(i);

            if (intr != null) {
                final View onScreen = findView(interactions.get(i));

                if (onScreen != null) {
                    if (view == onScreen) {
                        found |= true;
                    }

                    if (view == onScreen || parsedView.isDescendantOf(onScreen)) {
                        logOnScreen(onScreen, interactions.get(i));
                    }
                }
            }
        }

        return found;
    }

    @Override
    public boolean isViewVisible(@NonNull View view) {
        boolean found = false;

        List<T> interactions = listInteractions(activity);
        if (interactions == null) {
            return false;
        }

        final ViewHierarchy parsedView = ViewHierarchy.wrap(view);

        for (int i = 0; i < interactions.size(); i++) {
            T intr = interactions.get(i);

            if (intr != null) {
                final View onScreen = findView(interactions.get(i));

                if (onScreen != null) {
                    if (view == onScreen) {
                        found |= true;
                    }

                    if (view == onScreen || parsedView.isDescendantOf(onScreen)) {
                        logOffScreen(onScreen, interactions.get(i));
                    }
                }
            }
        }

        return found;
    }
}
