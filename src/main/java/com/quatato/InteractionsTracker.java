/*
 * Links an activity's view hierarchy to an InteractionRegistry: clicks reported by the two
 * ImpressionTracker instances add interactions, and impressions remove them. The constructor
 * builds both trackers and subscribes to the state store, whose updates set the suppressed flag
 * that mutes the callbacks. trackActivity attaches hierarchy listeners to the content view, hands
 * its WebViews to the web view injector and runs a scan, while the store marks on-screen tracking
 * as active. Later child additions and removals flow through the hierarchy callbacks. disconnect
 * ends the subscription and untracks the WebViews.
 */
package com.quatato;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.quatato.android.domain.logging.Logger;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.features.codeless.CodelessSelectors;
import com.quatato.android.infrastructure.features.interactions.InteractionAction;
import com.quatato.android.infrastructure.state.StoreBinder;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.state.connect.Disconnectable;
import com.quatato.viewinfo.ViewTagInfo;
import com.quatato.utils.AdapterViewUtils;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class InteractionsTracker implements Disconnectable, ViewEventListener, ViewGroup.OnHierarchyChangeListener {


    private StateStore.Subscription stateSubscription;
    private InteractionRegistry listener;
    private StateStore<QuatatoState> stateSubject = ServiceLocator.getStateStore();
    private ImpressionTracker hierarchyTracker;
    private ImpressionTracker viewTracker;
    /**
     * Held weakly, so each use re-reads it and must handle null once the activity has been
     * collected.
     */
    WeakReference<Activity> activityRef;
    private final Logger logger;
    /**
     * Written only by applySelectors from store updates; when true, all tracking callbacks and
     * runTracking return early.
     */
    private boolean suppressed = false;

    /**
     * logger must be non-null, while listener may be null, in which case the click and impression
     * callbacks do nothing.
     */
    public InteractionsTracker(Activity activity, InteractionRegistry listener, @NotNull Logger InLogger) {
        logger = InLogger;
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);

        hierarchyTracker = InteractionDetector.create(activity, this);
        viewTracker = new HiddenViewWatcher(activity, this);

        stateSubscription = StoreBinder.subscribe(stateSubject, this::applySelectors);
    }

    /**
     * Recurses depth first through the subtree. A WebView is handed to the injector and its own
     * children are not visited, and null or plain views are ignored.
     */
    private static void untrackWebViews(@Nullable View currentView) {
        if (currentView instanceof WebView) {
            ServiceLocator.getWebViewInjector().untrackWebView((WebView) currentView);
        } else if (currentView instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) currentView;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                untrackWebViews(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Like untrackWebViews: every WebView of the subtree gets the SDK's client.
     */
    private static void trackWebViews(@Nullable View currentView) {
        if (currentView instanceof WebView) {
            ServiceLocator.getWebViewInjector().trackWebView((WebView) currentView);
        } else if (currentView instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) currentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                trackWebViews(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Resets the hierarchy tracker first. The identifier refresh and the view tracker reset run
     * only while the activity is still reachable.
     */
    private void runTracking() {
        if (suppressed) {
            return;
        }

        hierarchyTracker.reset();

        if (activityRef.get() != null) {
            ViewGroup root = activityRef.get().findViewById(android.R.id.content);
            // Only the first child of the content frame is refreshed, and an empty frame yields
            // null, so the refresh is skipped.
            View content = root.getChildAt(0);
            if (content != null) {
                ViewIdentifier.refreshHierarchy(activityRef.get(), content);
            }
            viewTracker.reset();
        } else {
            logger.error(null, () -> "Lost Tracking activity, BaseInteractionsTracker::runTracking()");
        }
    }

    /**
     * Returns null as Kotlin Unit to satisfy the subscriber's function type.
     */
    private Unit applySelectors(final QuatatoState state) {
        suppressed = CodelessSelectors.isInteractionTrackingDisabled(state);
        return null;
    }


    /**
     * An impression removes the identifier's interaction from the registry, while a click adds
     * one.
     */
    @Override
    public void onViewImpression(final String identifier, final View view) {
        if (suppressed) {
            return;
        }
        if (this.listener != null) {
            this.listener.removeInteraction(identifier, view);
        }
    }

    @Override
    public void onViewClick(final String identifier, final View view) {
        if (suppressed) {
            return;
        }
        if (this.listener != null) {
            this.listener.addInteraction(identifier, view);
        }
    }

    /**
     * Tears down only the store subscription and WebView tracking, leaving the hierarchy listeners
     * and trackers as they are. A second call skips unsubscribe because the field is nulled.
     */
    @Override
    public void disconnect() {
        if (null != stateSubscription) {
            stateSubscription.unsubscribe();
        }
        stateSubscription = null;
        Activity activity = this.activityRef.get();

        if (activity != null) {
            untrackWebViews(activity.findViewById(android.R.id.content));
        }
    }

    /**
     * Exceptions are logged rather than thrown, and the finally block always clears the on-screen
     * flag set at the start.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void trackActivity() {
        try {
            // Marks on-screen interaction tracking as running until the finally block
            this.stateSubject.transform(new InteractionAction.UpdateOnScreenInteractions(true));

            if (this.activityRef.get() != null) {
                ViewGroup viewGroup = this.activityRef.get().findViewById(android.R.id.content);
                HierarchyListeners.attach(viewGroup, this);
                trackWebViews(viewGroup);
            } else
                logger.error(null, () -> "Lost Tracking activity, BaseInteractionsTracker::runTracking()");

            // Runs even if the activity was lost; runTracking then only resets the hierarchy
            // tracker and logs the loss.
            runTracking();
        } catch (Exception e) {
            logger.error(e, null);
        } finally {
            this.stateSubject.transform(new InteractionAction.UpdateOnScreenInteractions(false));
        }
    }

    @Override
    public void onChildViewAdded(@NonNull View parent, @NonNull View child) {
        trackWebViews(child);
        // The returned value is discarded.
        hierarchyTracker.isViewTracked(child);

        // Runs only when the view tracker reports the child as untracked. AbsListView children are
        // skipped, RecyclerView children go to the list's tag info if it has one, and other
        // parents go to AppState.
        if (!viewTracker.isViewTracked(child)) {
            if (AdapterViewUtils.isAbsListView(parent)) {
                // do not use hierarchy change for any binding/recycling stuff
            } else if (AdapterViewUtils.isRecyclerView(parent)) {
                final RecyclerView viewGroup = (RecyclerView) parent;
                final ViewTagInfo tagInfo = ViewTagInfo.from(viewGroup);
                if (tagInfo != null)
                    tagInfo.onChildAdded(viewGroup, child);
            } else {
                AppState.getInstance().onChildViewAdded(parent, child);
            }
        }
    }

    @Override
    public void onChildViewRemoved(final View parent, final View child) {
        // Keyed on isViewVisible rather than isViewTracked, and for parents that are not lists
        // nothing happens on removal.
        if (!viewTracker.isViewVisible(child)) {
            if (AdapterViewUtils.isAbsListView(parent)) {
                // do not use hierarchy change for any binding/recycling stuff
            } else if (AdapterViewUtils.isRecyclerView(parent)) {
                final RecyclerView viewGroup = (RecyclerView) parent;
                final ViewTagInfo tagInfo = ViewTagInfo.from(viewGroup);
                if (tagInfo != null)
                    tagInfo.onChildRemoved(viewGroup, child);
            }
        }
    }
}
