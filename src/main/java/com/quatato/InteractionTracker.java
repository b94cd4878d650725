package com.quatato;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The config store: shows the notifications NotificationDispatcher hands it (one at a time, on the
 * resumed activity, once its image is loaded) and keeps the keys of the interactions on screen.
 */
public class InteractionTracker extends ResultHandler<Notification> {
    private final Set<String> keys = new LinkedHashSet<>();
    private final Executor loader = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The notification on screen; FullScreenNotificationScreen takes its presenter from here.
     */
    volatile NotificationBase notification;

    @Override
    void handle(Notification result) {
        // A notification arriving while one is shown is dropped, not queued.
        if (!(result instanceof NotificationBase) || notification != null) {
            return;
        }
        NotificationBase shown = (NotificationBase) result;
        notification = shown;
        shown.setDismissListener(dismissed -> {
            // Cleared only if this notification is still the one shown, so a late dismissal cannot
            // clear a newer one; release runs either way.
            if (notification == dismissed) {
                notification = null;
            }
            dismissed.release();
        });
        loader.execute(() -> {
            // Loaded on one worker thread, so image loads run one at a time in arrival order.
            boolean loaded = shown.loadImage();
            main.post(() -> {
                // The activity is read after loading, since it may have changed; dismissing on
                // failure frees the slot for the next notification.
                Activity activity = ServiceLocator.getCurrentActivity();
                if (!loaded || activity == null) {
                    shown.notifyDismissed();
                    return;
                }
                shown.setActivity(activity);
            });
        });
    }

    public synchronized void onInteractionRemoved(String key) {
        keys.remove(key);
    }
}
