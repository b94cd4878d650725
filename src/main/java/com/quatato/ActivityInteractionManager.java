/*
 * Tracks which keyed views of one activity are on screen and the server response last received for
 * each. Views enter through addInteraction and leave through removeInteraction or clear.
 * onResponse keeps a response only for an on-screen key, passes it to the shared AppState instance
 * and the CaptureManager, and hooks its trackers through ViewTypeDispatcher. A state-store
 * subscription refreshes the mode flags on each state and reacts when the selected release id
 * changes. onScreenViews and pendingResponses are keyed by the same strings and read by nearly
 * every method.
 */
package com.quatato;

import android.view.View;
import android.webkit.WebView;

import com.quatato.android.domain.state.StateStore;
import com.quatato.android.domain.systemcodes.InteractionCode;
import com.quatato.android.infrastructure.features.codeless.CodelessSelectors;
import com.quatato.android.infrastructure.features.interactions.webview.WebViewCode;
import com.quatato.android.infrastructure.features.preview.PreviewSelectors;
import com.quatato.android.infrastructure.features.sdkmode.SdkModeSelectors;
import com.quatato.android.infrastructure.server.entitys.Trackers;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.android.infrastructure.state.StoreBinder;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.state.connect.Disconnectable;
import com.quatato.capture.CaptureManager;
import com.quatato.highlight.ViewCollector;
import com.quatato.menu.dispatch.ViewTypeDispatcher;
import com.quatato.utils.ViewNode;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActivityInteractionManager implements InteractionRegistry, InteractionSource, Disconnectable {
	private static final String TAG = "OneActivityInteractions";
	/**
	 * Last release id seen from the store; it is null until the first state arrives, so the first
	 * state always counts as a change.
	 */
	private String previewId;
	/**
	 * Holds one view per key, and a key's presence here is what marks it as on screen; putting the
	 * same key again replaces its view.
	 */
	private androidx.collection.ArrayMap<String, View> onScreenViews = new androidx.collection.ArrayMap<>();
	/**
	 * Holds the latest response per key, and only keys that were on screen when the response
	 * arrived.
	 */
	private Map<String, BaseResponse> pendingResponses = new HashMap<>();
	private AppState interactionStore;
	private CaptureManager captureTracker;
	private AnalyticsListener sender;
	private StateStore.Subscription subscription;
	private boolean codelessEnabled;
	private boolean sdkModeEnabled;
	private boolean sdkModeAllowed;
	private boolean previewEnabled;
	private boolean trackingEnabled;

	ActivityInteractionManager(AnalyticsListener sender) {
		this(sender, ServiceLocator.getStateStore());
	}

	/**
	 * The flags stay false until the store delivers a state to onConnectState, so addInteraction
	 * calls made before then send no events.
	 */
	ActivityInteractionManager(@NotNull AnalyticsListener sender, @NotNull StateStore<QuatatoState> stateStore) {
		interactionStore = AppState.getInstance();
		captureTracker = CaptureManager.create();
		this.sender = sender;
		subscription = StoreBinder.subscribe(stateStore, this::onConnectState);
	}

	/**
	 * For each on-screen key that has a response, undoes its captures and removes it from the
	 * store, then forgets every stored response.
	 */
	private void flushResponses() {
		for (String key : onScreenViews.keySet()) {
			BaseResponse response = pendingResponses.get(key);
			if (response != null) {
				captureTracker.clearCaptures(key, response.getCaptures(), interactionStore);
				interactionStore.removeResponse(key, response);
			}
		}
		pendingResponses.clear();
	}

	@Nullable
	private static Map<String, String> getWebViewProperties(@Nullable View view) {
		Map<String, String> webViewProperties = null;
		try {
			if (view instanceof WebView) {
				Object tag = view.getTag(R.id.interaction_properties);
				if (tag instanceof Map) {
					webViewProperties = (Map<String, String>) tag;
				}
			}
		} catch (Exception exception) {
			ServiceLocator.getLogger().log(WebViewCode.ERROR_GETTING_PROPERTIES_FOR_WEBVIEW_INTERACTION, exception);
		}
		return webViewProperties;
	}

	private ArrayList<View> getOnScreenViews() {
		ArrayList<View> views = new ArrayList<>();
		for (Map.Entry<String, View> stringViewEntry : onScreenViews.entrySet()) {
			views.add(stringViewEntry.getValue());
		}
		return views;
	}

	/**
	 * Returns null because the callback's Kotlin Unit type needs a return. Example: previewId "a"
	 * and a new id "" flushes responses, "a" to "b" re-sends on-screen keys, and "a" to "a" does
	 * nothing.
	 */
	private Unit onConnectState(QuatatoState state) {
		codelessEnabled = CodelessSelectors.isInteractionTrackingDisabled(state);
		sdkModeEnabled = SdkModeSelectors.isSdkInPreview(state);
		sdkModeAllowed = SdkModeSelectors.isSdkInRuntime(state);
		trackingEnabled = SdkModeSelectors.isSdkInDesignTime(state);
		previewEnabled = PreviewSelectors.INSTANCE.isPreviewConfiguring(state);
		String conf = PreviewSelectors.INSTANCE.getSelectedReleaseIdOrEmpty(state);
		if (!conf.equals(previewId) && conf.isEmpty()) {
			flushResponses();
		} else if (!conf.equals(previewId)) {
			sendOnScreenInteractions();
		}
		// Stored after the branch so that the next state is compared against this one.
		previewId = conf;
		return null;
	}

	/**
	 * Does nothing without a sender. Otherwise it drops stored responses as flushResponses does,
	 * then, only when sdkModeEnabled is true and codelessEnabled is false, sends each key that
	 * ViewCollector reports visible with null properties.
	 */
	private void sendOnScreenInteractions() {
		if (sender == null) return;
		for (String key : onScreenViews.keySet()) {
			BaseResponse response = pendingResponses.get(key);
			if (response != null) {
				captureTracker.clearCaptures(key, response.getCaptures(), interactionStore);
				interactionStore.removeResponse(key, response);
			}
		}
		pendingResponses.clear();
		if (sdkModeEnabled && !codelessEnabled) {
			List<String> names = new ArrayList<>(ViewCollector.collectVisibleNames(ServiceLocator.getCurrentActivity(), getOnScreenViews()));
			for (String key : names) {
				sender.onEvent(key, null);
			}
		}
	}

	@Override
	public void addInteraction(String key, View view) {
		if (ViewIdentifier.isIgnored(view)) {
			ServiceLocator.getLogger().log(InteractionCode.INTERACTION_ON_SCREEN_IGNORED, null, key);
			return;
		}
		boolean beingTracked = onScreenViews.containsKey(key);
		onScreenViews.put(key, view);
		if (!beingTracked) {
			ServiceLocator.getLogger().log(InteractionCode.INTERACTION_APPEARS_ON_SCREEN, null, key);
			if (sender != null) {
				// Example: with sdkModeEnabled and previewEnabled both true, the key is logged as
				// not sent for preview whether or not it is visible; a key that is not visible in
				// other modes is logged as not available.
				if ((sdkModeAllowed || sdkModeEnabled) && !codelessEnabled) {
					// The view was put into onScreenViews above, so it is part of the views
					// checked here.
					boolean visibleName = ViewCollector.collectVisibleNames(ServiceLocator.getCurrentActivity(), getOnScreenViews()).contains(key);
					if (visibleName && (!sdkModeEnabled || !previewEnabled)) {
						sender.onEvent(key, getWebViewProperties(view));
					} else if (sdkModeEnabled && previewEnabled) {
						ServiceLocator.getLogger().log(InteractionCode.INTERACTION_NOT_SENT_PREVIEW, null, key);
					} else {
						ServiceLocator.getLogger().log(InteractionCode.INTERACTION_NOT_AVAILABLE, null, key);
					}
				}
			}

			if (trackingEnabled) {
				interactionStore.addView(key, view);
			}
		} else {
			ServiceLocator.getLogger().log(InteractionCode.INTERACTION_ALREADY_ON_SCREEN, null, key);
		}
	}

	@Override
	public void onResponse(String key, BaseResponse response) {
		if (onScreenViews.keySet().contains(key)) {
			pendingResponses.remove(key);
			pendingResponses.put(key, response);
			if ((response.getCaptures() != null && response.getCaptures().length > 0)
					|| (response.getTrackers() != null && response.getTrackers().length > 0)) {
				// The view and response reach the store only when there is at least one capture or
				// tracker.
				interactionStore.addView(key, onScreenViews.get(key));
				interactionStore.addResponse(key, response);
			}
		} else {
			return;
		}

		// This runs for every accepted response, including one with null or empty captures.
		captureTracker.resetAndCapture(key, response.getCaptures(), interactionStore);
		hookTrackers(response.getTrackers());
	}

	/**
	 * Each tracking point of the response that is on screen gets the click hook of its kind of
	 * view, so using it sends its interaction.
	 */
	private void hookTrackers(@Nullable Trackers[] trackers) {
		if (trackers == null) {
			return;
		}
		for (Trackers tracker : trackers) {
			// A null node means the tracker's path has no matching view, so that tracker is
			// skipped.
			ViewNode found = interactionStore.findNode(tracker.getPath());
			if (found != null) {
				ArrayMap<String, ViewNode> regions = new ArrayMap<>();
				// Only the regions map is read afterwards; the two other maps are built for this
				// call and then discarded.
				interactionStore.populateRegionMaps(tracker.getPath(), found.getView(), new ArrayMap<>(), new ArrayMap<>(), regions);
				ViewTypeDispatcher.dispatch(regions.get(tracker.getPath()), ServiceLocator.getCurrentActivity());
			}
		}
	}

	public CaptureManager getCaptureTracker() {
		return captureTracker;
	}

	@Override
	public void disconnect() {
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	@Override
	public List<View> getViews() {
		return new ArrayList<>(onScreenViews.values());
	}

	@Override
	public BaseResponse getResponse(String key) {
		return pendingResponses.get(key);
	}

	@Override
	public void clear() {
		List<String> keys = new ArrayList<>(this.onScreenViews.keySet());
		for (String key : keys) {
			removeInteraction(key, onScreenViews.get(key));
		}
		onScreenViews.clear();
		pendingResponses.clear();
	}

	@Override
	public void removeInteraction(String key, View view) {
		// Removing through the key set drops the entry and reports whether the key was on screen,
		// which chooses the log code at the end.
		boolean value = onScreenViews.keySet().remove(key);
		onScreenViews.remove(key);
		BaseResponse registered = pendingResponses.get(key);
		if (registered != null) {
			captureTracker.clearCaptures(key, registered.getCaptures(), interactionStore);
			interactionStore.removeResponse(key, registered);
		}
		pendingResponses.remove(key);
		// The store and the config store are told about the removal even when the key was not on
		// screen.
		interactionStore.removeView(key, view);
		if (ServiceLocator.getConfigStore() != null) {
			((InteractionTracker) ServiceLocator.getConfigStore()).onInteractionRemoved(key);
		}
		if (value) {
			ServiceLocator.getLogger().log(InteractionCode.INTERACTION_REMOVED_FROM_SCREEN, null, key);
		} else {
			ServiceLocator.getLogger().log(InteractionCode.INTERACTION_ALREADY_REMOVED_FROM_SCREEN, null, key);
		}
	}

	@Override
	public Set<String> getInteractionIds() {
		// The copy keeps the ArrayMap's iteration order, and callers can change it without
		// affecting tracking.
		return new LinkedHashSet<>(onScreenViews.keySet());
	}
}
