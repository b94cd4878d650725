/*
 * Immutable value holder for one notification action button: the private constructor stores the
 * title, execution URI, status-update URI, order and key, and the two static factories are the
 * only way to build one. The getters hand the stored references back unchanged, and toString
 * prints every field for logging.
 */
package com.telvivel.homeconnect.app.notifications;

import android.net.Uri;

import androidx.annotation.Nullable;

public class NotificationActionImpl implements AppNotificationAction {

    private final String title;
    private final Uri executionUri;
    private final Uri statusUpdateUri;
    private final int order;
    private final String key;

    private NotificationActionImpl(final String title, final Uri executionUri, final Uri statusUpdateUri, final int order, @Nullable final String key) {
        this.title = title;
        this.executionUri = executionUri;
        this.statusUpdateUri = statusUpdateUri;
        this.order = order;
        this.key = key;
    }

    /**
     * Builds an action without a key, so getKey returns null; the internal notification provider
     * builds its retry, OK and noticed buttons this way.
     */
    public static AppNotificationAction create(final String title, final Uri executionUri, final Uri statusUpdateUri, final int order) {
        return new NotificationActionImpl(title, executionUri, statusUpdateUri, order, null);
    }

    public static AppNotificationAction createWithKey(final String title, final Uri executionUri, final Uri statusUpdateUri, final int order, final String key) {
        return new NotificationActionImpl(title, executionUri, statusUpdateUri, order, key);
    }

    @Nullable
    @Override
    public Uri getExecutionUri() {
        return executionUri;
    }

    @Nullable
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Nullable
    @Override
    public Uri getStatusUpdateUri() {
        return statusUpdateUri;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // The int order is autoboxed for %s, so order 1 prints as order=1.
        return String.format("[NotificationActionImpl title=%s, executionUri=%s, statusUpdateUri=%s, order=%s, key=%s]", title, executionUri, statusUpdateUri, order, key);
    }
}
