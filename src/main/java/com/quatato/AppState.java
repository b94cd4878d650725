package com.quatato;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.entitys.Captures;
import com.quatato.android.infrastructure.server.entitys.Trackers;
import com.quatato.android.infrastructure.server.responses.BaseResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's view of the host app: one instance for the process.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    // The screens on screen (interaction key -> its view) and the server's answer for each.
    private final Map<String, View> views = new HashMap<>();
    private final Map<String, BaseResponse> responses = new HashMap<>();

    public synchronized void addView(@NonNull String key, @Nullable View view) {
        views.put(key, view);
    }

    public synchronized void removeView(@NonNull String key, @Nullable View view) {
        if (views.get(key) == view) {
            views.remove(key);
        }
    }

    public synchronized void addResponse(@NonNull String key, @NonNull BaseResponse response) {
        responses.put(key, response);
    }

    public synchronized void removeResponse(@NonNull String key, @Nullable BaseResponse response) {
        if (responses.get(key) == response) {
            responses.remove(key);
        }
    }

    /**
     * The identified views under the screen's view, by identifier; empty for a screen not on screen.
     */
    @NonNull
    public synchronized Map<String, View> getViewMap(@NonNull String screenId) {
        View screen = views.get(screenId);
        return screen != null ? new ViewMapper().getViewMap(screen) : Collections.emptyMap();
    }

    /**
     * Whether a tracking point or capture point of a screen on screen has this path.
     */
    public static boolean isTrackedName(@Nullable String name) {
        return INSTANCE.tracks(name, null);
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
        return activity != null && INSTANCE.tracks(name, activity);
    }

    private synchronized boolean tracks(@Nullable String path, @Nullable Activity activity) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, BaseResponse> entry : responses.entrySet()) {
            View screen = views.get(entry.getKey());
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
