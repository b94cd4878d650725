package com.quatato;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.quatato.android.infrastructure.features.identity.IdentitySelectors;
import com.quatato.android.infrastructure.features.identity.TidAction;
import com.quatato.android.infrastructure.server.responses.BaseResponse;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the SDK's current session: the interaction registry of the resumed activity and the state
 * of its interactions.
 */
public class DataHolder {
    /** Links that get the user's identity; empty means every link not in the black list. */
    public static Set<URI> whiteList = new HashSet<>();
    /** Links that never get the user's identity. */
    public static Set<URI> blackList = new HashSet<>();

    /**
     * Each call resolves the registry of the current activity again, so calls follow whichever
     * activity is resumed at that moment.
     */
    public final DataHolderListener registry = new CurrentActivityRegistry();
    public final InteractionsStateHolder interactionsStateHolder = new InteractionsStateHolder();

    /**
     * Adds the user's tid to the link, as the server's links carry it (a "tid" query parameter);
     * without a tid the link stays as it is.
     */
    public static Uri rewriteUri(Uri uri) {
        String tid = IdentitySelectors.getTid(ServiceLocator.getStateStore().getState());
        // An existing tid parameter is kept as it is, never replaced or added twice; an empty tid
        // leaves the link unchanged.
        if (tid.isEmpty() || uri.getQueryParameter("tid") != null) {
            return uri;
        }
        // The tid is appended after the existing query, for example "?a=1" becomes "?a=1&tid=T".
        return uri.buildUpon().appendQueryParameter("tid", tid).build();
    }

    /**
     * Takes the user's identity from a link the app was opened with (its "tid" query parameter, as
     * {@link #rewriteUri} adds it); a link without one changes nothing.
     */
    public static void setDispatchLink(URI link) {
        // Parsed through android.net.Uri so the parameter comes back decoded; an empty tid is
        // ignored like a missing one.
        String tid = Uri.parse(link.toString()).getQueryParameter("tid");
        if (tid != null && !tid.isEmpty()) {
            ServiceLocator.getStateStore().transform(new TidAction.UpdateTid(tid));
        }
    }

    /**
     * The session as the rest of the SDK sees it: the registry of the resumed activity, and whether
     * interactions can go to the server now.
     */
    public interface DataHolderListener extends InteractionRegistry {
        boolean isOnline();

        InteractionRegistry getInteractionRegistry();
    }

    /**
     * Hands each call to the registry kept for the resumed activity in the activity sessions; with
     * no resumed activity, or none registered for it, nothing is tracked.
     */
    private static class CurrentActivityRegistry implements DataHolderListener {
        @Override
        public boolean isOnline() {
            // Reflects connectivity only, not whether a registry exists.
            return ServiceLocator.getNetworkMonitor().isConnected();
        }

        @Override
        public InteractionRegistry getInteractionRegistry() {
            Activity activity = ServiceLocator.getCurrentActivity();
            // Null when no activity is resumed or the activity sessions hold none for it; every
            // method below handles that null.
            return activity == null ? null : ServiceLocator.getActivitySessions().get(activity);
        }

        @Override
        public void addInteraction(String name, View on) {
            InteractionRegistry registry = getInteractionRegistry();
            if (registry != null) {
                registry.addInteraction(name, on);
            }
        }

        @Override
        public List<View> getViews() {
            InteractionRegistry registry = getInteractionRegistry();
            // A fresh list, so the caller may change it; the empty set below is immutable.
            return registry == null ? new ArrayList<View>() : registry.getViews();
        }

        @Override
        public void clear() {
            InteractionRegistry registry = getInteractionRegistry();
            if (registry != null) {
                registry.clear();
            }
        }

        @Override
        public void removeInteraction(String name, View view) {
            InteractionRegistry registry = getInteractionRegistry();
            if (registry != null) {
                registry.removeInteraction(name, view);
            }
        }

        @Override
        public Set<String> getInteractionIds() {
            InteractionRegistry registry = getInteractionRegistry();
            return registry == null ? Collections.<String>emptySet() : registry.getInteractionIds();
        }

        @Override
        public void onResponse(String key, BaseResponse response) {
            InteractionRegistry registry = getInteractionRegistry();
            if (registry != null) {
                registry.onResponse(key, response);
            }
        }

        @Override
        public BaseResponse getResponse(String key) {
            InteractionRegistry registry = getInteractionRegistry();
            // Callers must expect null here without a registry, as well as for an unknown key.
            return registry == null ? null : registry.getResponse(key);
        }
    }
}
