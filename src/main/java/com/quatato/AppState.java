package com.quatato;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsSelectors;
import com.quatato.android.infrastructure.server.entitys.Captures;
import com.quatato.android.infrastructure.server.entitys.Trackers;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.app.auth.credentials.Interaction;
import com.quatato.utils.PathPatterns;
import com.quatato.utils.RegionFlags;
import com.quatato.utils.ViewNode;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.collection.ArrayMap;

/**
 * The SDK's view of the host app: one instance for the process.
 */
public final class AppState {
    /**
     * Created eagerly; getInstance and viewTree return this same object.
     */
    private static final AppState INSTANCE = new AppState();

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    // The screens on screen (interaction key -> its view) and the server's answer for each.
    private final Map<String, View> views = new HashMap<>();
    private final Map<String, BaseResponse> responses = new HashMap<>();

    /**
     * Replaces any view already under the key; a null view is stored as given.
     */
    public synchronized void addView(@NonNull String key, @Nullable View view) {
        views.put(key, view);
    }

    /**
     * Removes only when the same view instance is stored, so a late remove for an older view
     * leaves a newer one added under the key.
     */
    public synchronized void removeView(@NonNull String key, @Nullable View view) {
        if (views.get(key) == view) {
            views.remove(key);
        }
    }

    public synchronized void addResponse(@NonNull String key, @NonNull BaseResponse response) {
        responses.put(key, response);
    }

    /**
     * The same instance check as removeView, for responses.
     */
    public synchronized void removeResponse(@NonNull String key, @Nullable BaseResponse response) {
        if (responses.get(key) == response) {
            responses.remove(key);
        }
    }

    /**
     * The nodes of the identified views under the screen's view, by identifier (their type is the
     * screen); empty for a screen not on screen.
     */
    @NonNull
    public synchronized Map<String, ViewNode> getViewMap(@NonNull String screenId) {
        View screen = views.get(screenId);
        if (screen == null) {
            // This empty map is immutable; the other path returns a fresh HashMap the caller may
            // change.
            return Collections.emptyMap();
        }
        Map<String, ViewNode> nodes = new HashMap<>();
        for (Map.Entry<String, View> view : new ViewMapper().getViewMap(screen).entrySet()) {
            nodes.put(view.getKey(), new ViewNode(view.getValue(), view.getKey(), screenId));
        }
        return nodes;
    }

    /**
     * The views on screen, as a tree the admin popover searches by path (see {@link #findNode}).
     */
    @NonNull
    public static AppState viewTree() {
        return INSTANCE;
    }

    /**
     * The node of the screen on screen with this key, or of the identified view with this path
     * under a screen on screen; null when none is.
     */
    @Nullable
    public synchronized ViewNode findNode(@NonNull String path) {
        // HashMap order is unspecified, so when several screens hold the path, which node is
        // returned is not fixed.
        for (Map.Entry<String, View> screen : views.entrySet()) {
            if (path.equals(screen.getKey())) {
                // A screen key matches the screen itself, whose key and type are both the path.
                return new ViewNode(screen.getValue(), path, path);
            }
            // Synchronized methods share this monitor and it is reentrant, so the nested call does
            // not block.
            ViewNode node = getViewMap(screen.getKey()).get(path);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * A view added to a tracked screen (not to a list) gets its identifiers, as its screen's views
     * got them when the hierarchy was refreshed.
     */
    public void onChildViewAdded(@NonNull View parent, @NonNull View child) {
        Context context = child.getContext();
        // Unwraps ContextWrapper layers until an Activity appears; an application context ends the
        // loop, so that child gets no identifiers.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ViewIdentifier.refreshHierarchy((Activity) context, child);
        }
    }

    // The regions the highlighter built (interaction identifier -> root node of its view tree).
    private final Map<String, ViewNode> regions = new HashMap<>();

    /**
     * Builds the node tree of a region: the root under the identifier (put into parents too), and a
     * node for every view under it, keyed by its identifier or by its owner's key and its name (an
     * item of a list or grid by its name and position).
     */
    public synchronized void populateRegionMaps(@NonNull String identifier, @NonNull View root,
                                                @NonNull ArrayMap<String, ViewNode> viewsByPath,
                                                @NonNull ArrayMap<View, ViewNode> viewsByRef,
                                                @NonNull ArrayMap<String, ViewNode> parents) {
        ViewNode rootNode = new ViewNode(root, identifier, identifier);
        // The tracked flag is computed once here, from the responses loaded at this moment, and
        // does not follow later responses.
        rootNode.setTargetOverlay(new RegionFlags(identifier, root, tracks(identifier, null)));
        parents.put(identifier, rootNode);
        // The root goes into regions before its children are walked, so findRegionByType finds it
        // even while the tree is incomplete.
        regions.put(identifier, rootNode);
        viewsByPath.put(identifier, rootNode);
        viewsByRef.put(root, rootNode);
        addChildNodes(rootNode, identifier, viewsByPath, viewsByRef);
    }

    /**
     * A region around the given view (the action bar of a navigation view), holding the nodes of
     * the views under it; the node it is made for becomes one of its children.
     */
    @NonNull
    public synchronized ViewNode createParentRegion(@NonNull String identifier, @NonNull ViewNode child,
                                                    @NonNull View parentView,
                                                    @NonNull ArrayMap<String, ViewNode> viewsByPath,
                                                    @NonNull ArrayMap<View, ViewNode> viewsByRef,
                                                    boolean topLevel) {
        // For example, identifier "home" and a parent view identified as "bar" give the key
        // "home/bar".
        String key = identifier + "/" + ViewIdentifier.identify(parentView);
        ViewNode parent = new ViewNode(parentView, key, identifier);
        parent.setTopLevel(topLevel);
        parent.setTargetOverlay(new RegionFlags(key, parentView, tracks(key, null)));
        viewsByPath.put(key, parent);
        viewsByRef.put(parentView, parent);
        addChildNodes(parent, identifier, viewsByPath, viewsByRef);
        // The given child is added after the parent's own children, so it is the last child.
        parent.addChild(child);
        return parent;
    }

    private void addChildNodes(ViewNode owner, String identifier, ArrayMap<String, ViewNode> viewsByPath,
                               ArrayMap<View, ViewNode> viewsByRef) {
        if (!(owner.getView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) owner.getView();
        // Only the first child decides whether this is a list; then every child keyed by name gets
        // its position appended.
        boolean list = "LI".equals(group.getChildCount() > 0 ? RegionFlags.typeOf(group.getChildAt(0)) : "");
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String key = ViewIdentifier.getIdentifier(child);
            if (key == null) {
                String name = ViewIdentifier.getViewId(child);
                // For example, owner "home/list", child view id "row" at index 2 gives
                // "home/list/row2"; children with an identifier keep it, without a position.
                key = owner.getKey() + "/" + (name != null ? name : child.getClass().getSimpleName()) + (list ? i : "");
            }
            ViewNode node = new ViewNode(child, key, identifier);
            node.setOwner(owner);
            node.setDepth(owner.getDepth() + 1);
            node.setTargetOverlay(new RegionFlags(key, child, tracks(key, null)));
            owner.addChild(node);
            // A duplicate key replaces the earlier node here, while viewsByRef still holds both
            // views.
            viewsByPath.put(key, node);
            viewsByRef.put(child, node);
            // Recursion depth equals the depth of the view tree.
            addChildNodes(node, identifier, viewsByPath, viewsByRef);
        }
    }

    /**
     * The root node of the region with this identifier, built by populateRegionMaps; null if none.
     */
    @Nullable
    public synchronized ViewNode findRegionByType(@Nullable String type) {
        return regions.get(type);
    }

    /**
     * The region, other than the node's own, whose identifier is a wildcard pattern the key
     * matches (a region made for every item of a list); null if none.
     */
    @Nullable
    public synchronized ViewNode findRegionForKey(@Nullable String type, @Nullable String key) {
        if (key == null) {
            return null;
        }
        for (Map.Entry<String, ViewNode> region : regions.entrySet()) {
            // The node's own region is skipped, and the first match in HashMap order wins; the
            // pattern is compiled anew on each call.
            if (!region.getKey().equals(type) && PathPatterns.hasWildcard(region.getKey())
                    && PathPatterns.toRegex(region.getKey()).matcher(key).matches()) {
                return region.getValue();
            }
        }
        return null;
    }

    /**
     * Whether the interaction with this identifier is a navigation view or a drawer layout.
     */
    public static boolean isNavigationIdentifier(@Nullable String identifier) {
        View view;
        // A static method locks INSTANCE, the same monitor as the synchronized instance methods;
        // the view's type is read after the lock is released.
        synchronized (INSTANCE) {
            view = INSTANCE.views.get(identifier);
            if (view == null && INSTANCE.regions.get(identifier) != null) {
                view = INSTANCE.regions.get(identifier).getView();
            }
        }
        if (view == null) {
            return false;
        }
        String type = RegionFlags.typeOf(view);
        return "NV".equals(type) || "DL".equals(type);
    }

    /**
     * Whether a tracking point or capture point of a screen on screen has this path, or the
     * server's interaction map takes it as an interaction (every path while no map is loaded).
     */
    public static boolean isTrackedName(@Nullable String name) {
        // A null activity makes tracks search the screens of every activity.
        return INSTANCE.tracks(name, null) || isAllowedInteraction(name);
    }

    private static boolean isAllowedInteraction(@Nullable String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            // A null result from the checker counts as false.
            return Boolean.TRUE.equals(AllowedInteractionsSelectors.getInteractionChecker(
                    ServiceLocator.getStateStore().getState()).invoke(new Interaction(URI.create(name))));
        } catch (IllegalArgumentException e) {
            // URI.create rejects a malformed name with IllegalArgumentException; such a name is
            // not an interaction.
            return false;
        }
    }

    public static boolean isTrackedView(@Nullable View view) {
        return isTrackedName(ViewIdentifier.getIdentifier(view));
    }

    public static boolean isTracked(@Nullable String name, @Nullable View view) {
        return isTrackedName(name) || isTrackedView(view);
    }

    /**
     * Like isTrackedName, for the screens of that activity only.
     */
    public static boolean isTrackedInActivity(@Nullable Activity activity, @Nullable String name) {
        // Unlike isTrackedName, a null activity gives false instead of searching every screen.
        return activity != null && INSTANCE.tracks(name, activity);
    }

    private synchronized boolean tracks(@Nullable String path, @Nullable Activity activity) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        // Without an activity, a response whose screen is not stored still counts.
        for (Map.Entry<String, BaseResponse> entry : responses.entrySet()) {
            View screen = views.get(entry.getKey());
            // The screen's context is compared by identity with the activity, so screens of other
            // activities, or with no stored view, are skipped.
            if (activity != null && (screen == null || screen.getContext() != activity)) {
                continue;
            }
            Trackers[] trackers = entry.getValue().getTrackers();
            if (trackers != null) {
                for (Trackers tracker : trackers) {
                    if (path.equals(tracker.getPath())) {
                        return true;
                    }
                }
            }
            Captures[] captures = entry.getValue().getCaptures();
            if (captures != null) {
                for (Captures capture : captures) {
                    if (path.equals(capture.getPath())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
