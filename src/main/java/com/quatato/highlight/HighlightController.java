/*
 * Draws and maintains highlight overlays over the views of the resumed activity, driven by changes
 * in the shared state store. The constructor subscribes onStateChanged to the store. When a
 * highlight flag, the activity, the popover, the tab, admin mode, SDK mode or the screen bounds
 * change, onStateChanged clears the cached regions and posts rebuilds to the main thread.
 * buildTrackedRegions turns each collected view into a ViewNode tree, using the interaction data
 * fetched for its identifier, and registers overlays for it; applyTabState then descends through
 * the children. Clicks on those overlays send popover actions back into the store, whose next
 * state change leads to showForTab. interactionPaths, regionsByPath, trackedRegions, copyViews and
 * the pending navigation/FAB regions are shared by these methods and are emptied by clearState.
 */
package com.quatato.highlight;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quatato.R;
import com.quatato.AppState;
import com.quatato.RegionCacheProvider;
import com.quatato.ServiceLocator;
import com.quatato.ViewIdentifier;
import com.quatato.android.domain.logging.Logger;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleSelectors;
import com.quatato.android.infrastructure.features.adminmode.AdminModeSelectors;
import com.quatato.android.infrastructure.features.highlighter.HighlighterSelectors;
import com.quatato.android.infrastructure.features.popover.PopOverAction;
import com.quatato.android.infrastructure.features.popover.PopOverSelectors;
import com.quatato.android.infrastructure.features.sdkmode.SdkMode;
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors;
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationSelectors;
import com.quatato.android.infrastructure.server.entitys.Captures;
import com.quatato.android.infrastructure.server.entitys.TrackingPointData;
import com.quatato.android.infrastructure.server.responses.InteractionRegionResponse;
import com.quatato.android.infrastructure.state.StoreBinder;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.state.connect.Disconnectable;
import com.quatato.app.auth.callback.VoidCallback;
import com.quatato.popover.segmented.PopoverTabs;
import com.quatato.utils.RegionFlags;
import com.quatato.utils.RegionUtils;
import com.quatato.utils.ViewNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class HighlightController implements Disconnectable {

    private static final int LOCATION_LENGTH = 2;
    private final Logger logger;
    /**
     * Holds the minimum drawable top and maximum drawable bottom read from the phone configuration
     * in onStateChanged. It is passed to every overlay that is created, and it is replaced with a
     * new array whenever either bound changes.
     */
    private int[] screenSize = new int[LOCATION_LENGTH];
    private RegionCacheProvider interactionApi;
    /**
     * Identifiers of every enabled view handled by the last build, including views the API has no
     * data for; clearOverlays shows these again after hiding everything.
     */
    private ArrayList<String> interactionPaths = new ArrayList<>();
    /**
     * Top-level nodes of the last build, keyed by node key; showForTab looks entries up here by a
     * node's type to reach its top-level region.
     */
    private ArrayMap<String, ViewNode> regionsByPath = new ArrayMap<>();
    /**
     * Roots waiting for updateTrackedRegions to apply their tracked and wildcard paths; the list
     * is emptied after each flush in buildTrackedRegions.
     */
    private LinkedList<TrackedRegion> trackedRegions = new LinkedList<>();
    /**
     * Navigation and FAB regions found by applyTabState during a build; they are applied again
     * after every other region, then reset to null.
     */
    private ViewNode navRegion;
    private ViewNode fabRegion;
    private ArrayList<String> navPaths;

    /**
     * These flags, popoverOpen, currentTab and adminMode hold the last state values onStateChanged
     * acted on, so it can tell whether anything relevant changed.
     */
    private boolean highlightElements = false;
    private boolean highlightRegions = false;

    private boolean popoverOpen = false;
    private PopoverTabs currentTab = PopoverTabs.ELEMENT_TAB;

    private boolean adminMode = false;

    private Activity activity;
    private AppState regionRepository;
    private OverlayManager overlayManager;
    private Overlay overlay;
    /**
     * Overlay views built for the current selection by showRegion or showGroup; resetOverlays
     * removes them from the decor, and onRegionSelected dims them.
     */
    private List<View> copyViews;
    private final StateStore<QuatatoState> store;
    private StateStore.Subscription storeSubscription;


    /**
     * Fields are set before StoreBinder.bind so that every field onStateChanged reads is ready if
     * the callback fires. The subscription is kept so disconnect can end it.
     */
    public HighlightController(@NonNull Overlay overlay,
                               @NotNull StateStore<QuatatoState> store,
                               @NotNull Logger logger) {
        this.logger = logger;
        this.interactionApi = ServiceLocator.getStorage();
        this.regionRepository = ServiceLocator.getAppState();
        this.overlayManager = OverlayManager.getInstance();
        this.overlay = overlay;
        this.store = store;
        storeSubscription = StoreBinder.bind(store, this::onStateChanged);
    }

    /**
     * Click handler for overlays added by addClickableOverlay. A node with none of the clickable,
     * tracked or copy-target flags passes the click to the overlay of its repository region, found
     * by the node's type, and opens nothing itself. Otherwise the node becomes the selected
     * element before the popover opens, so the state that shows the popover already carries it.
     */
    private void handleRegionClick(ViewNode regionNode, View view) {
        RegionFlags flags = regionNode.getTargetOverlay();
        // Nodes that are neither clickable, tracked nor a copy target forward the click to their region
        if (!flags.isClickable() && !flags.isTracked() && !flags.isCopyTarget()) {
            ViewNode parent = regionRepository.findRegionByType(regionNode.getType());
            if (parent != null){
                View parentView = overlayManager.getView(parent.getKey());
                if (parentView != null){
                    parentView.performClick();
                }
            }
            return;
        }

        store.transform(new PopOverAction.UpdateSelectedElement(regionNode));
        store.transform(PopOverAction.OpenPopOver.INSTANCE);
    }

    /**
     * Click handler for the transparent overlay of a top-level region. Only expanded nodes react:
     * the region is drawn at once, and then the same selection and open actions as in
     * handleRegionClick are dispatched.
     */
    private void handleTrackedClick(ViewNode regionNode, Activity activity, View view) {
        if (regionNode.isExpanded()) {
            showRegion(activity, regionNode);
            store.transform(new PopOverAction.UpdateSelectedElement(regionNode));
            store.transform(PopOverAction.OpenPopOver.INSTANCE);
        }
    }

    /**
     * Posted with a 120 ms delay when admin mode turns on; it clears both the overlay and the
     * cached state of the activity stored at that moment, and does nothing when none is stored.
     */
    private void resetOverlay() {
        if (activity != null) {
            overlay.clear(activity);
            clearState(activity);
        }
    }

    /**
     * Rebuilds the region overlays for the current activity.
     */
    private void rebuildElementOverlays() {
        // The exception is caught here so that the other callbacks in the same batch posted by
        // onStateChanged still run.
        try {
            if (activity != null) {
                buildTrackedRegions(activity);
            }
        } catch (Exception ex) {
            logger.error(ex, null);
        }
    }

    /**
     * Adds the preview highlight for the current activity.
     */
    private void rebuildRegionOverlays() {
        // Delegates to clearTrackingOverlays, which adds the preview highlight; errors are logged
        // so the rest of the batch continues.
        try {
            if (activity != null) {
                clearTrackingOverlays(activity);
            }
        } catch (Exception ex) {
            logger.error(ex, null);
        }
    }

    /**
     * Shows the overlays of the selected node for the current popover tab.
     */
    private void rebuildTabOverlays(ViewNode currentRegion) {
        // selectedNode is captured when the batch is posted, so a null selection skips the tab
        // overlays.
        try {
            if (activity != null && currentRegion != null) {
                showForTab(activity, currentRegion, currentTab);
            }
        } catch (Exception ex) {
            logger.error(ex, null);
        }
    }

    private void clearOverlays() {
        // Hides every managed overlay, then shows again only those registered under the
        // identifiers collected in the last build.
        overlayManager.hideAll();
        for (int i = 0; i < interactionPaths.size(); i++) {
            overlayManager.show(interactionPaths.get(i));
        }
    }

    private void deselectChildren(@NonNull ViewNode parent) {
        // Clears focus on each node findSiblingRegions returns for the parent; an empty result
        // changes nothing.
        List<ViewNode> children = findSiblingRegions(parent);
        for (int i = 0; i < children.size(); i++){
            children.get(i).setFocusable(false);
        }
    }

    private void buildTrackedRegions(Activity activity){
        if (activity == null) {
            return;
        }

        // The transparent overlay is added before any region so region overlays can be registered
        // on this activity.
        overlayManager.addTransparentOverlay(activity);
        // Find the action bar belonging to a navigation view, if any
        List<View> viewList = ServiceLocator.getViewList();
        String navIdentifier = "";
        View actionBar = null;
        // Stops at the first navigation view whose action bar is found; navIdentifier still holds
        // the last navigation identifier seen if none has one.
        for (int i = 0; i < viewList.size(); i++) {
            String ident = ViewIdentifier.identify(viewList.get(i));
            if (AppState.isNavigationIdentifier(ident)) {
                navIdentifier = ident;
                actionBar = ActionBarLocator.findActionBar(activity, viewList.get(i));
                if (actionBar != null) {
                    // The action bar goes into viewList so markVisibility handles it too. The main
                    // loop then skips it as its own region and uses it to build the navigation
                    // region's parent.
                    viewList.add(actionBar);
                    break;
                }
            }
        }

        // The regions are rebuilt from scratch on every call, so the caches below are emptied
        // after the visibility pass.
        List<TrackedView> thViewList = ViewCollector.markVisibility(activity, viewList);

        // Reset the screen size and the previous regions
        overlay.updateScreenSize(screenSize);
        interactionPaths.clear();
        regionsByPath.clear();
        trackedRegions.clear();

        // Create a clickable region for each view in the list
        for (int i = 0; i < thViewList.size(); i++) {
            if (actionBar != null && thViewList.get(i).getView().equals(actionBar)) {
                continue;
            }

            // Disabled views get neither a region nor an entry in interactionPaths.
            if(!thViewList.get(i).isEnabled()) {
                continue;
            }

            // When a view passes ViewCollector's threshold, the roots collected so far are applied
            // and dropped before the loop goes on with this view.
            if (ViewCollector.exceedsThreshold(thViewList.get(i))) {
                updateTrackedRegions(activity);
                trackedRegions.clear();
            }

            // The identifier is recorded before the API lookup, so views without data are still
            // shown again by clearOverlays.
            String identifier = ViewIdentifier.identify(thViewList.get(i).getView());
            interactionPaths.add(identifier);

            InteractionRegionResponse data = interactionApi.fetchInteractionRegion(identifier);
            // A view the API has no data for is still drawn as a top-level region. The loop then
            // moves on to the next view in the list.
            if (data == null || data.getData() == null) {
                //final region unknown to api
                ViewNode view = new ViewNode(thViewList.get(i).getView(), identifier, ViewIdentifier.identify(thViewList.get(i).getView()));
                view.setExpanded(true);
                view.setTopLevel(true);
                view.setTargetOverlay(new RegionFlags(identifier, false, false, false, false));
                regionsByPath.put(view.getKey(), view);
                addTrackedOverlay(activity, view, screenSize);

                logger.debug(null, () -> "Response for interaction " + identifier +  " is empty");
                continue;
            }
            TrackingPointData[] tracks = data.getData().getTrackingPoints();
            Captures[] captures = data.getData().getCapturePoints();

            // Prepare the required maps
            ArrayMap<String, ViewNode> viewsByPath = new ArrayMap<>();
            ArrayMap<View, ViewNode> viewsByRef = new ArrayMap<>();
            ArrayList<String> trackedPaths = new ArrayList<>();
            ArrayList<String> wildPaths = new ArrayList<>();
            ArrayMap<String, ViewNode> parents = new ArrayMap<>();

            // Populate the maps and get the root node, and then add to overlay list
            regionRepository.populateRegionMaps(identifier, thViewList.get(i).getView(), viewsByPath, viewsByRef, parents);
            ViewNode currentView = parents.get(identifier);

            currentView.setExpanded(true);
            currentView.setTopLevel(true);
            currentView.setTargetOverlay(new RegionFlags(identifier, false, false, false, false));
            // Only the navigation region that matched the action bar gets a parent;
            // addTrackedOverlay then calls syncBounds, whose alignToParent stretches the region up
            // to the parent's top.
            if (actionBar != null && identifier.equals(navIdentifier)) {
                currentView.setParent(regionRepository.createParentRegion(identifier, currentView, actionBar, viewsByPath, viewsByRef, false));
            }
            regionsByPath.put(currentView.getKey(), currentView);
            addTrackedOverlay(activity, currentView, screenSize);

            // Populate a list of all fixed and wildcard tracking points for the endpoint
            for (int j = 0; j < tracks.length; j++) {
                if (viewsByPath.containsKey(tracks[j].getPath())) {
                    trackedPaths.add(tracks[j].getPath());
                } else if(tracks[j].getPath()!= null && tracks[j].getPath().contains("*")) {
                    RegionUtils.addWildcardPath(currentView, wildPaths, tracks[j].getPath());
                }
            }

            // Capture points are sorted the same way into the same two lists.
            for (int j = 0; j < captures.length; j++) {
                if (viewsByPath.containsKey(captures[j].getPath())) {
                    trackedPaths.add(captures[j].getPath());
                } else if(captures[j].getPath() != null && captures[j].getPath().contains("*")) {
                    RegionUtils.addWildcardPath(currentView, wildPaths, captures[j].getPath());
                }
            }
            trackedRegions.add(new TrackedRegion(currentView, trackedPaths, wildPaths));
        }

        // Applies the roots collected after the last threshold flush, or all of them when no view
        // passed the threshold.
        updateTrackedRegions(activity);

        // The FAB is applied again with empty path lists and the navigation region with the paths
        // saved when it was found. Both are nulled only after the call, because applyTabState
        // records them again when it meets their types; without the reset they would carry over
        // into the next build.
        if (fabRegion != null) {
            applyTabState(activity, fabRegion, new ArrayList<>(), new ArrayList<>());
            fabRegion = null;
        }

        if (navRegion != null) {
            applyTabState(activity, navRegion, navPaths, new ArrayList<>());
            navRegion = null;
            navPaths = null;
        }
    }

    private void clearTrackingOverlays(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the preview highlight is added here; tracked overlays are left in place.
        overlayManager.addPreviewHighlight(activity);
    }
    /**
     * Draws the overlays for the selected node according to the popover tab; null activity or node
     * draws nothing.
     */
    private void showForTab(Activity activity, ViewNode node, PopoverTabs tab) {
        if (activity == null || node == null) {
            return;
        }

        if (!node.isTopLevel()) {
            // A non-top-level node is replaced by the repository region found for its type and
            // key, when one exists.
            ViewNode wildCard = regionRepository.findRegionForKey(node.getType(), node.getKey());
            if (wildCard != null) {
                node = wildCard;
            }
        }

        if(node.isTopLevel()) {
            showRegion(activity, node);
        } else {
            // Rebuild the overlay
            switch (tab) {
                case ELEMENT_TAB:
                    // The element tab restores the styling of the top-level region, then draws the
                    // node. The region tab restores the node, then draws its top-level. A missing
                    // top-level is tolerated because resetOverlays and showRegion both accept
                    // null.
                    resetOverlays(activity, regionsByPath.get(node.getType()));
                    showRegion(activity, node);
                    break;
                case REGION_TAB:
                    resetOverlays(activity, node);
                    ViewNode topLevel = regionsByPath.get(node.getType());
                    showRegion(activity, topLevel);
                    break;
                case GROUP_TAB:
                    showGroup(activity, node);
                    break;
            }
        }
    }

    private void showRegion(Activity activity, ViewNode topLevel) {
        if (activity == null || topLevel == null) {
            return;
        }
        // Starts from only the base overlays shown, then adds the selection on top.
        clearOverlays();
        if (topLevel.isTopLevel()) {
            // A top-level region only needs its border overlay. Any other node gets copies of its
            // parent, children and siblings plus its own copy overlay, and these are kept in
            // copyViews so resetOverlays can remove them later.
            overlayManager.show(topLevel.getKey() + "_border");
        } else {
            // Look back through all the views and construct an overlay while we go
            copyViews = collectOverlays(activity, topLevel);
            // Add as final overlay
            addCopyOverlay(activity, topLevel, copyViews, false);
        }
        overlay.showOverlay(activity,topLevel);
    }

    private void deselectRegion(@NonNull ViewNode regionNode) {
        // Nodes tracked through a wildcard, directly or through a dismissable owner, keep their
        // focus.
        if (isWildcardTracked(regionNode)) {
            return;
        }

        // A dismissable node also takes focus away from its owner and from the owner's matching
        // nodes, and then from itself and its own matching nodes.
        if(regionNode.isDismissable()) {
            regionNode.getOwner().setFocusable(false);
            deselectChildren(regionNode.getOwner());
        }
        regionNode.setFocusable(false);

        // Make sure none of this nodes children are selectable
        deselectChildren(regionNode);
    }
    /**
     * Returns the overlays created for the nodes matching topLevel in each structure; showGroup
     * keeps them in copyViews.
     */
    private List<View> collectChildOverlays(Activity activity, ViewNode topLevel) {
        List<View> overlays = new LinkedList<>();
        addChildOverlays(activity, topLevel, overlays);
        return overlays;
    }

    private void addChildOverlays(Activity activity, ViewNode topLevel, List<View> overlays) {
        // Add all child nodes
        List<ViewNode> children = findSiblingRegions(topLevel);
        for (int i = 0; i < children.size(); i++) {
            ViewNode childNode = children.get(i);
            if (childNode == null) {
                continue;
            }
            int[] viewLocation = OverlayManager.getScreenLocation(childNode.getView());
            // ICON_TYPE_6 is chosen when topLevel cannot be selected, meaning it is not focusable
            // and is not a dismissable node whose owner is focusable; otherwise ICON_TYPE_5 is
            // used. For example, a non-focusable dismissable node with a focusable owner gives
            // ICON_TYPE_5.
            int borderType = !topLevel.isFocusable()
                && (!topLevel.isDismissable()
                || topLevel.getOwner() == null
                || !topLevel.getOwner().isFocusable())
                ? OverlayManager.ICON_TYPE_6
                : OverlayManager.ICON_TYPE_5;

            View childOverlay = OverlayManager.createOverlayView(
                borderType,
                    activity,
                    childNode.getView().getWidth(),
                    childNode.getView().getHeight(),
                    viewLocation[0],
                    viewLocation[1],
                screenSize);
            overlays.add(childOverlay);
            // The entry carrying topLevel's own key stays in the list but is not registered, since
            // addCopyOverlay registers that node under its key plus "_copy".
            if (!childNode.getKey().equals(topLevel.getKey())) {
                overlayManager.addView(activity, childNode.getKey(), childOverlay);
            }
        }
    }

    /**
     * Covers only the direct children of parentNode. Non-interactive children are skipped.
     * Expanded or tracked children get ICON_TYPE_5, copy targets or clickable ones get
     * ICON_TYPE_6, and any other child gets no overlay.
     */
    private void addTrackedChildOverlays(Activity activity, ViewNode parentNode, LinkedList<View> overlays) {
        if (parentNode == null) {
            return;
        }

        // Add all child nodes
        List<ViewNode> children = parentNode.getChildren();
        for (int i = 0; i < children.size(); i++) {
            ViewNode childNode = children.get(i);
            // Skip nodes that are not interactive
            if(!childNode.getTargetOverlay().isInteractive()) {
                continue;
            }
            int borderType = -1;
            if (childNode.isExpanded() || hasTrackingPoint(childNode)) {
                borderType = OverlayManager.ICON_TYPE_5;
            } else if (childNode.getTargetOverlay().isCopyTarget() || childNode.getTargetOverlay().isClickable()) {
                borderType = OverlayManager.ICON_TYPE_6;
            }
            int[] viewLocation = OverlayManager.getScreenLocation(childNode.getView());

            if (borderType != -1) {
                View childOverlay = OverlayManager.createOverlayView(
                        borderType,
                        activity,
                        childNode.getView().getWidth(),
                        childNode.getView().getHeight(),
                        viewLocation[0],
                        viewLocation[1],
                        screenSize);
                overlays.add(childOverlay);
                overlayManager.addView(activity, childNode.getKey(), childOverlay);
            }
        }
    }

    /**
     * Adds at most one overlay, for the direct owner, and only when the owner is interactive and
     * clickable, tracked or a copy target. An expanded owner gets ICON_TYPE_5, and any other gets
     * ICON_TYPE_6.
     */
    private void addParentOverlay(Activity activity, ViewNode topLevelNode, LinkedList<View> overlays) {
        if (topLevelNode == null) {
            return;
        }
        // Add parent views
        ViewNode parent = topLevelNode.getOwner();
        if (parent == null || parent.getTargetOverlay() == null) {
            return;
        }

        RegionFlags flags = parent.getTargetOverlay();

        if (flags.isInteractive() && (flags.isClickable() || flags.isTracked() || flags.isCopyTarget())) {
            View parentView = parent.getView();
            if (parentView != null) {
                int[] viewLocation = OverlayManager.getScreenLocation(parentView);
                View overlay;
                if (parent.isExpanded()) {
                    overlay = OverlayManager.createOverlayView(
                            OverlayManager.ICON_TYPE_5,
                            activity,
                            parentView.getWidth(),
                            parentView.getHeight(),
                            viewLocation[0],
                            viewLocation[1],
                            screenSize);
                } else {
                    overlay = OverlayManager.createOverlayView(
                            OverlayManager.ICON_TYPE_6,
                            activity,
                            parentView.getWidth(),
                            parentView.getHeight(),
                            viewLocation[0],
                            viewLocation[1],
                            screenSize);
                }
                overlays.add(overlay);
                overlayManager.addView(activity, parent.getKey(), overlay);
            }
        }
    }

    private void addSiblingOverlays(Activity activity, ViewNode topLevelNode, LinkedList<View> overlays) {
        if (topLevelNode == null) {
            return;
        }
        // Nodes of type TI or STI get no sibling overlays.
        if (topLevelNode.getTargetOverlay().getType().equals("TI") || topLevelNode.getTargetOverlay().getType().equals("STI")) {
            return;
        }
        // Add sibling views
        ViewNode parent = topLevelNode.getOwner();
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildren().size(); i++) {
            ViewNode sibling = parent.getChildren().get(i);
            if (topLevelNode.getKey().equals(sibling.getKey())) {
                // Can skip the current top level since it was already added
                continue;
            }
            // Must be marked as an interactive region to render an overlay
            if(!sibling.getTargetOverlay().isInteractive()) {
                continue;
            }
            // Sibling must be a tracked region, a copy target or a clickable region
            int borderType = -1;
            int[] viewLocation = OverlayManager.getScreenLocation(sibling.getView());
            // Unlike children, a sibling gets ICON_TYPE_5 only from a tracking point, not from
            // being expanded.
            if (hasTrackingPoint(sibling)) {
                borderType = OverlayManager.ICON_TYPE_5;
            } else if (sibling.getTargetOverlay().isCopyTarget() || sibling.getTargetOverlay().isClickable()) {
                borderType = OverlayManager.ICON_TYPE_6;
            }
            if (borderType != -1) {
                View siblingOverlay = OverlayManager.createOverlayView(
                        borderType,
                        activity,
                        sibling.getView().getWidth(),
                        sibling.getView().getHeight(),
                        viewLocation[0],
                        viewLocation[1],
                        screenSize);
                overlays.add(siblingOverlay);
                overlayManager.addView(activity, sibling.getKey(), siblingOverlay);
            }
        }
    }
    /**
     * Adds the clickable overlay for one node of a region tree and binds its click to
     * handleRegionClick. Nothing is added if the view is not shown or the node's flags say it is
     * not visible.
     */
    private void addClickableOverlay(Activity activity, ViewNode clickable, int[] screenSize) {
        if (clickable == null) {
            return;
        }

        int[] viewLocation = OverlayManager.getScreenLocation(clickable.getView());

        if(!clickable.getView().isShown()) {
            return;
        }

        if(!clickable.getTargetOverlay().isVisible()) {
            return;
        }

        int type;
        // Expanded takes precedence over focusable. Expanded and not highlighted gives
        // ICON_TYPE_2, expanded and highlighted gives ICON_TYPE_3, otherwise focusable gives
        // ICON_TYPE_10, and anything else gives ICON_TYPE_0. An expanded, focusable,
        // non-highlighted node therefore gets ICON_TYPE_2.
        if(clickable.isExpanded() && !clickable.isHighlighted()) {
            type = OverlayManager.ICON_TYPE_2;
        } else if (clickable.isExpanded() && clickable.isHighlighted()) {
            type = OverlayManager.ICON_TYPE_3;
        } else if (clickable.isFocusable()) {
            type = OverlayManager.ICON_TYPE_10;
        } else {
            type = OverlayManager.ICON_TYPE_0;
        }

        View clickableOverlay = OverlayManager.createOverlayView(
                type,
                activity,
                clickable.getView().getWidth(),
                clickable.getView().getHeight(),
                viewLocation[0],
                viewLocation[1],
                screenSize);

        clickableOverlay.setOnClickListener((View view) -> handleRegionClick(clickable,view));
        overlayManager.addView(activity, clickable.getKey(), clickableOverlay);
    }

    /**
     * Only top-level nodes get these overlays. Unlike addClickableOverlay, only the view's own
     * visibility is checked, not its ancestors'.
     */
    private void addTrackedOverlay(Activity activity, ViewNode clickable, int[] screenSize) {
        if (clickable == null || !clickable.isTopLevel()) {
            return;
        }
        if(clickable.getView().getVisibility() == View.GONE || clickable.getView().getVisibility() == View.INVISIBLE) {
            return;
        }
        // The node's bounds are brought in line with the view's current screen position before
        // both overlays are created from the node.
        syncBounds(clickable);
        // The transparent overlay is registered under the node's key and takes clicks. The border
        // is registered under the key plus "_border", which is the overlay showRegion and
        // findOverlayView use for top-level nodes.
        View transparentOverlay = OverlayManager.createFromInfo(OverlayManager.ICON_TYPE_1, activity, clickable, screenSize);
        overlayManager.addView(activity, clickable.getKey(), transparentOverlay);

        InteractionRegionResponse data = interactionApi.fetchInteractionRegion(clickable.getType());
        boolean hasLoadTrack = false;
        // A region with an ON_LOAD tracking point gets border type 7, and any other region gets 9.
        // A response without data is treated like a missing response.
        if(data != null && data.getData() != null && data.getData().getTrackingPoints().length > 0) {
            TrackingPointData[] tracks = data.getData().getTrackingPoints();
            for (int i = 0; i < tracks.length; i++) {
                String type = tracks[i].getTrackingPointType();
                if (type.equals("ON_LOAD")) {
                    hasLoadTrack = true;
                    break;
                }
            }
        }

        View clickableOverlay = OverlayManager.createFromInfo(
                hasLoadTrack ? OverlayManager.ICON_TYPE_7
                        : OverlayManager.ICON_TYPE_9,
                activity,
                clickable,
                screenSize);

        overlayManager.addView(activity, clickable.getKey() + "_border", clickableOverlay);
        transparentOverlay.setOnClickListener((View view) -> handleTrackedClick(clickable,activity,view));
    }

    /**
     * Moves the node's top up to its parent's when the parent starts higher on screen. For
     * example, a view at y 300 with height 100 under a parent at y 240 gives a difference of 60,
     * height 160, anchorY 240 and depth 60. A parent at or below the view leaves the bounds
     * unchanged. The caller must make sure a parent exists.
     */
    private void alignToParent(ViewNode node) {
        if (node == null) {
            return;
        }

        int[] viewLocation = OverlayManager.getScreenLocation(node.getView());
        ViewNode.ViewAnchorBounds bounds = node.getBounds();

        int[] parentLocation = OverlayManager.getScreenLocation(node.getParent().getView());

        if (parentLocation[1] < viewLocation[1]) {
            int difference = viewLocation[1] - parentLocation[1];
            // Extend the height to eliminate the gap
            bounds.setExtentHeight(bounds.getExtentHeight() + difference);
            // align with the parents top
            bounds.setAnchorY(parentLocation[1]);
            // Record the offset as depth
            node.setDepth(difference);
        }
    }

    /**
     * Resets the bounds to the view's current location and size, then applies the parent alignment
     * when the node has a parent.
     */
    private void syncBounds(ViewNode node) {
        if (node == null) {
            return;
        }

        int[] viewLocation = OverlayManager.getScreenLocation(node.getView());
        ViewNode.ViewAnchorBounds bounds = node.getBounds();

        bounds.setAnchorX(viewLocation[0]);
        bounds.setAnchorY(viewLocation[1]);
        bounds.setExtentWidth(node.getView().getWidth());
        bounds.setExtentHeight(node.getView().getHeight());
        if (node.hasParent()) {
            alignToParent(node);
        }
    }
    /**
     * The && terms bind before ||. A group copy is drawn as ICON_TYPE_3 when the node is
     * selectable, a single copy when it is highlighted, and otherwise as ICON_TYPE_4. The view is
     * added to overlays, so it ends up in copyViews, and it is registered under the key plus
     * "_copy".
     */
    private void addCopyOverlay(Activity activity, ViewNode topLevel, List<View> overlays, boolean group) {
        int[] viewLocation = OverlayManager.getScreenLocation(topLevel.getView());

        int type = OverlayManager.ICON_TYPE_4;

        if (group && isSelectable(topLevel) || !group && isHighlighted(topLevel)) {
            type = OverlayManager.ICON_TYPE_3;
        }

        View finalOverlay = OverlayManager.createOverlayView(
                type,
                activity,
                topLevel.getView().getWidth(),
                topLevel.getView().getHeight(),
                viewLocation[0],
                viewLocation[1],
                screenSize);

        overlays.add(finalOverlay);
        overlayManager.addView(activity, topLevel.getKey() + "_copy", finalOverlay);
    }

    private void applyBackground(ViewNode node, View borderView){
        if (borderView != null && node != null){
            // This can only clear the expanded flag: an expanded node stays expanded only while it
            // still has a tracking point. The background then follows the resulting flag.
            if (node.isExpanded() && hasTrackingPoint(node)){
                node.setExpanded(true);
            }else{
                node.setExpanded(false);
            }

            if (node.isExpanded()){
                borderView.setBackgroundResource(R.drawable.expandedBackground);
            } else {
                borderView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    private boolean isSelectable(@NonNull ViewNode node) {
        // Selectable means focusable, or dismissable with a focusable owner.
        return node.isFocusable() || (node.isDismissable() && node.getOwner().isFocusable());
    }

    private boolean isHighlighted(@NonNull ViewNode node) {
        // Highlighted means the node is expanded, is dismissable with an expanded owner, has its
        // own tracking point, or is dismissable with an owner that has one.
        return node.isExpanded() || (node.isDismissable() && node.getOwner().isExpanded()) || hasTrackingPoint(node) || hasTrackedParent(node);
    }

    /**
     * Clears the overlay and restyles a non-top-level node's copy overlay. It then removes the
     * previous selection's copies from the decor and empties the list before showing every managed
     * overlay again.
     */
    private void resetOverlays(Activity activity, ViewNode topLevel) {
        overlay.clear(activity);
        if (topLevel !=null && !topLevel.isTopLevel()) {
            applyBackground(topLevel, findOverlayView(topLevel));
        }
        if (copyViews != null && copyViews.size() != 0) {
            for (int i = 0; i < copyViews.size(); i++) {
                OverlayManager.removeFromDecor(activity, copyViews.get(i));
            }
            copyViews.clear();
        }
        overlayManager.showAll();
    }

    @NonNull
    private List<ViewNode> findSiblingRegions(@NonNull ViewNode view) {
        // Collect the matching nodes in every structure of the current region
        ArrayList<ViewNode> depth = new ArrayList<>();
        if (view == null) {
            return depth;
        }
        ViewNode topLevelView = view;
        // Walks up through owners until it reaches a node of type LI, STI or TI; without one, or
        // when that node has no owner, the result is empty.
        while(!topLevelView.getTargetOverlay().getType().equals("LI") && !topLevelView.getTargetOverlay().getType().equals("STI") && !topLevelView.getTargetOverlay().getType().equals("TI") && !topLevelView.getTargetOverlay().getType().equals("STI")) {
            topLevelView = topLevelView.getOwner();
            if (topLevelView == null) {
                break;
            }
        }

        if (topLevelView == null || topLevelView.getOwner() == null) {
            return depth;
        }

        // parentDepth is the index of the last key segment of that ancestor. For a key
        // "root/list/item" there are 3 segments, so the value is 2. Each child of the ancestor's
        // owner is searched with the selected node's key segments and this depth, and null results
        // are dropped.
        int parentDepth = topLevelView.getKey().split("/").length - 1;
        String[] identifier = view.getKey().split("/");
        List<ViewNode> peers = topLevelView.getOwner().getChildren();
        int size = peers.size();
        for (int i = 0; i < size; i++){
            ViewNode resultValue = RegionUtils.findNodeByPath(peers.get(i), identifier, parentDepth);
            if (resultValue != null) {
                depth.add(resultValue);
            }
        }
        return depth;
    }

    /**
     * Top-level nodes are looked up under their "_border" key and any other node under its "_copy"
     * key; the result is null when nothing is registered.
     */
    private View findOverlayView(ViewNode node) {
        View ret = null;
        if(node.isTopLevel()) {
            ret = overlayManager.getView(node.getKey() + "_border");
        } else {
            ret = overlayManager.getView(node.getKey() + "_copy");
        }
        return ret;
    }

    /**
     * Looks up the interaction data by the node's type. A tracking point whose path equals the
     * node's key counts for any node, while a matching capture point counts only for a
     * non-top-level node. Null paths are ignored.
     */
    private boolean hasTrackingPoint(ViewNode node) {
        InteractionRegionResponse data = interactionApi.fetchInteractionRegion(node.getType());
        if (data != null && data.getData() != null) {
            // Check for a tracking point that matches the current node
            TrackingPointData[] tracks = data.getData().getTrackingPoints();
            Captures[] capture = data.getData().getCapturePoints();
            for (int j = 0; j < tracks.length; j++) {
                if (tracks[j].getPath() != null && tracks[j].getPath().equals(node.getKey())) { return true; }
            }

            if(!node.isTopLevel()){
                for (int j = 0; j < capture.length; j++) {
                    if (capture[j].getPath() != null && capture[j].getPath().equals(node.getKey())) {
                        return true;
                    };
                }
            }
        }
        return false;
    }

    private boolean hasTrackedParent(ViewNode node){
        // A dismissable node counts as tracked through its owner's tracking point.
        return node.isDismissable() && hasTrackingPoint(node.getOwner());
    }

    private boolean hasWildcardTrackingPoint(ViewNode node) {
        InteractionRegionResponse data = interactionApi.fetchInteractionRegion(node.getType());
        // A response without data is treated like a missing response: no wildcard tracks it.
        if (data == null || data.getData() == null) {return false;}
        TrackingPointData[] tracks = data.getData().getTrackingPoints();
        Captures[] capture = data.getData().getCapturePoints();
        // A key that yields -1 from findWildcardIndex cannot match any wildcard path. Otherwise
        // each "*" path among the tracking and capture points is resolved with that index and
        // compared to the key.
        int wild = RegionUtils.findWildcardIndex(node.getKey());
        if(wild == -1) {return false;}
        for(int i = 0; i < tracks.length; i++) {
            if(tracks[i].getPath()!= null && tracks[i].getPath().contains("*")) {
                if(RegionUtils.resolveWildcardPath(tracks[i].getPath(), wild).equals(node.getKey())) {
                    return true;
                }
            }
        }
        for(int i = 0; i < capture.length; i++) {
            if(capture[i].getPath()!= null && capture[i].getPath().contains("*")) {
                if(RegionUtils.resolveWildcardPath(capture[i].getPath(), wild).equals(node.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isWildcardTracked(@NonNull ViewNode view) {
        // A dismissable node is also wildcard-tracked when its owner is.
        if (hasWildcardTrackingPoint(view)) {
            return true;
        }
        if (view.isDismissable()) {
            if (hasWildcardTrackingPoint(view.getOwner())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the node's expanded state and, when the node is not tracked, its overlay background. A
     * tracked node, or a dismissable node whose owner is tracked, is marked expanded and returns
     * without touching any background. Otherwise both the owner and the node are cleared to not
     * expanded.
     */
    public void updateRegionStyle(final ViewNode node){
        try
        {
            //Update Node state before updating background.

            if (hasTrackingPoint(node)){
                node.setExpanded(true);
                return;
            }else if(node.isDismissable()){
                    if (hasTrackingPoint(node.getOwner())) {
                        node.getOwner().setExpanded(true);
                        return;
                    } else{
                        node.getOwner().setExpanded(false);
                    }
            }

            node.setExpanded(false);

            View borderView = findOverlayView(node);

            if (borderView != null){
                if (node.isTopLevel()) {
                    // This lookup uses the node's key, while the other lookups use its type. A
                    // top-level region with an ON_LOAD tracking point that has no path keeps its
                    // current background, and any other top-level region gets topLevelBackground.
                    InteractionRegionResponse data = interactionApi.fetchInteractionRegion(node.getKey());
                    TrackingPointData[] tracks = data != null && data.getData() != null ? data.getData().getTrackingPoints() : new TrackingPointData[0];
                    for (int j = 0; j < tracks.length; j++) {
                        String type = tracks[j].getTrackingPointType();
                        if (tracks[j].getPath() == null && type.equals("ON_LOAD")) {
                            return;
                        }
                    }
                    borderView.setBackgroundResource(R.drawable.topLevelBackground);
                }else {
                    borderView.setBackgroundResource(R.drawable.highlightedBackground);
                }
            }
        }
        catch(Exception ex) {
            logger.error(ex, null);
        }
    }

    /**
     * Pairs one root node with the tracked and wildcard paths found for its view, until
     * updateTrackedRegions applies them.
     */
    private static class TrackedRegion {
        private ViewNode region;
        private ArrayList<String> trackedPaths;
        private ArrayList<String> wildcardPaths;

        TrackedRegion(ViewNode region, ArrayList<String> trackedPaths, ArrayList<String> wildcardPaths) {
            this.region = region;
            this.trackedPaths = trackedPaths;
            this.wildcardPaths = wildcardPaths;
        }
        ArrayList<String> getTrackedPaths() {
            return this.trackedPaths;
        }
        ArrayList<String> getWildcardPaths() { return this.wildcardPaths; }
        ViewNode getRegion() {
            return this.region;
        }
    }

   /**
    * The roots already got their tracked overlays in buildTrackedRegions, so only their children
    * are passed on to applyTabState. The list is not cleared here; the callers clear it.
    */
   private void updateTrackedRegions(Activity activity) {
        for(int i = 0; i < trackedRegions.size(); i++) {
            ViewNode root = trackedRegions.get(i).getRegion();
            int size = root.getChildren().size();
            for (int j = 0; j < size; j++) {
                applyTabState(activity, root.getChildren().get(j), trackedRegions.get(i).getTrackedPaths(), trackedRegions.get(i).getWildcardPaths());
            }
       }
   }
    private void applyTabState(@NotNull Activity activity,
                               @NonNull ViewNode view,
                               @NonNull ArrayList<String> trackedPaths,
                               @NonNull ArrayList<String> wildcardPaths) {
        if (view == null) {
            return;
        }
        // Navigation and FAB nodes are recorded for the second pass at the end of the build. The
        // paths are copied so that clearState, which empties navPaths, leaves the region's own
        // list unchanged.
        if(view.getTargetOverlay().getType().equals("NV")) {
            navRegion = view;
            navPaths = new ArrayList<>(trackedPaths);
        } else if (view.getTargetOverlay().getType().equals("FAB")) {
            fabRegion = view;
        } else if (view.getTargetOverlay().getType().equals("DL")) {
            // Only if the NavView hasn't been used
            if (navRegion == null) {
                View nav = DrawerHelper.findOpenDrawer((DrawerLayout) view.getView());
                if (nav != null){
                    navRegion = RegionUtils.wrapView(view, nav);
                    navPaths = new ArrayList<>(trackedPaths);
                }
            }
        }

        // Exact tracked paths expand a node, and wildcard paths make it focusable. Both are set
        // before addClickableOverlay chooses the icon type from these flags.
        if(trackedPaths.contains(view.getKey())) {
            view.setExpanded(true);
        }
        if(wildcardPaths.contains(view.getKey())) {
            view.setFocusable(true);
        }
        addClickableOverlay(activity, view, screenSize);
        // Children are sorted by area first, so their overlays are added in that order as the
        // recursion goes down the tree.
        view.sortChildrenByArea();
        for (int i = 0; i < view.getChildren().size(); i++) {
            applyTabState(activity, view.getChildren().get(i), trackedPaths, wildcardPaths);
        }
    }

    /**
     * Draws the group view. Unlike showRegion there is no top-level case: the copies come from the
     * matching nodes in each structure, and the final copy uses the group styling rule.
     */
    private void showGroup(Activity activity, ViewNode topLevel) {
        // Clear previous overlays
        clearOverlays();
        // Copy all the overlays now
        copyViews = collectChildOverlays(activity, topLevel);
        // Add as final overlay
        addCopyOverlay(activity, topLevel, copyViews, true);

        overlay.showOverlay(activity, topLevel);
    }

    /**
     * Builds the overlay list in a fixed order: parent first, then direct children, then siblings.
     * The result becomes copyViews so that it can be removed or dimmed later.
     */
    private LinkedList<View> collectOverlays(Activity activity, ViewNode topLevel) {
        LinkedList<View> overlays = new LinkedList<>();

        // Add the parent
        addParentOverlay(activity, topLevel, overlays);
        // Add the children
        addTrackedChildOverlays(activity, topLevel, overlays);
        // Add siblings
        addSiblingOverlays(activity, topLevel, overlays);

        return overlays;
    }

    private void clearState(Activity activity) {
        // Empties every cache filled by a build, including the saved navigation paths. navRegion
        // and fabRegion are left as they are, and null copyViews or navPaths are skipped.
        overlayManager.removeAll(activity);
        interactionPaths.clear();
        regionsByPath.clear();
        trackedRegions.clear();
        if (copyViews != null) {
            copyViews.clear();
        }
        if (navPaths != null) {
            navPaths.clear();
        }
    }

    @Override
    public void disconnect() {
        // The subscription is ended first so that no state callback runs while the overlays are
        // torn down.
        try {
            if (storeSubscription != null) {
                storeSubscription.unsubscribe();
            }

            clearState(activity);
            overlay.clear(activity);

        } catch (Exception ex) {
            logger.error(ex, null);
        } finally {
            // This runs even when clearing throws, so the controller always ends with no activity
            // and no subscription, and a second call does not unsubscribe again.
            activity = null;
            storeSubscription = null;
        }
    }
    /**
     * Called with the node chosen in the popover. Its focus is cleared first, and a
     * wildcard-tracked node stops there. Otherwise every copy overlay is dimmed, and the node's
     * own overlay is then set to highlighted; because its copy is also in copyViews, the order
     * matters.
     */
    public void onRegionSelected(@NonNull ViewNode node) {
        try {
            deselectRegion(node);
            // if selected node is tracked, don't change style for its leaves
            if (isWildcardTracked(node)) {
                return;
            }

            // Make sure all other overlays are dim
            for (int i = 0; copyViews != null && i < copyViews.size(); i++) {
                copyViews.get(i).setBackgroundResource(R.drawable.dimmedBackground);
            }
            View copyTarget = findOverlayView(node);
            if (copyTarget != null) {
                copyTarget.setBackgroundResource(R.drawable.highlightedBackground);
            }
        }
        catch(Exception ex) {
            logger.error(ex, null);
        }

    }
    /**
     * Store callback; it returns null as the Unit value expected by the binder.
     */
    private Unit onStateChanged(@NotNull QuatatoState state) {
        try {

            int x = PhoneConfigurationSelectors.getMinDrawableTop(state);
            int y = PhoneConfigurationSelectors.getMaxDrawableBottom(state);
            boolean dimensionsChanged = false;
            // -9999999 leaves that coordinate unchanged. For example, with screenSize {0, 2000}, x
            // 80 and y -9999999, the result is {80, 2000} and dimensionsChanged becomes true.
            if(screenSize[0] != x && x != -9999999 || screenSize[1] != y && y != -9999999) {
                screenSize = new int []{x != -9999999 ? x : screenSize[0], y != -9999999 ? y : screenSize[1]};
                dimensionsChanged = true;
            }

            Activity currentActivity = ActivityLifecycleSelectors.resumedActivity(state);
            boolean currentElementsState = HighlighterSelectors.shouldShowDesignTimeHighlight(state);
            boolean currentRegionState = HighlighterSelectors.shouldShowPreviewHighlight(state);
            boolean isPopover = PopOverSelectors.isPopoverVisible(state);
            boolean isAdminMode = AdminModeSelectors.isAdminMode(state);
            ViewNode selectedNode = PopOverSelectors.selectedElementItem(state);

            PopoverTabs tab = PopOverSelectors.selectedTab(state);

            SdkMode sdkMode = SdkModeSelectors.selectSdkMode(state);

            // Any difference from the stored values counts as a mode change, including a change of
            // the resumed activity instance.
            boolean updateMode = currentElementsState != highlightElements
                    || currentRegionState != highlightRegions
                    || currentActivity != activity
                    || isPopover != popoverOpen
                    || tab != currentTab;

            // While the SDK mode is DESIGN_TIME_OFF, every state change resets the overlays.
            // clearState runs on the old activity before the fields are updated.
            if (updateMode || sdkMode == SdkMode.DESIGN_TIME_OFF || isAdminMode != adminMode || dimensionsChanged) {
                clearState(activity);

                adminMode = isAdminMode;

                // In admin mode only adminMode is stored, and the reset is posted 120 ms later.
                // The other stored values stay old, so leaving admin mode triggers a full rebuild
                // through the adminMode difference.
                if (isAdminMode){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(this::resetOverlay, 120);
                } else {
                    // The overlay is kept while the popover is visible, except in DESIGN_TIME_OFF,
                    // where it is always cleared.
                    if (!isPopover || sdkMode == SdkMode.DESIGN_TIME_OFF){
                        overlay.clear(activity);
                    }

                    highlightElements = currentElementsState;
                    highlightRegions = currentRegionState;
                    activity = currentActivity;
                    popoverOpen = isPopover;
                    currentTab = tab;

                    List<VoidCallback> refresh = new ArrayList<>();
                    // The element rebuild is queued before the tab rebuild, so regionsByPath and
                    // interactionPaths are filled when showForTab reads them.
                    if (highlightElements || popoverOpen) {
                        refresh.add(this::rebuildElementOverlays);
                    }
                    if (highlightRegions) {
                        refresh.add(this::rebuildRegionOverlays);
                    }
                    if(popoverOpen){
                        refresh.add(() -> rebuildTabOverlays(selectedNode));

                    }
                    // Run the rebuilds after a short delay on the main thread
                    if (!refresh.isEmpty()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            for (VoidCallback c : refresh) {
                                c.apply();
                            }
                        }, 100);
                    }
                }
            }
        }
        catch(Exception ex) {
            logger.error(ex, null);
        }
        return null;
    }
}
