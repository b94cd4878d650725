package com.telvivel.homeconnect.app.notifications;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Data structure of notifications.
 */
public interface AppNotification {

    /**
     * Returns the notification identifier.
     */
    String getIdentifier();

    /**
     * Returns the notification key.
     */
    String getKey();

    /**
     * Returns the notification tag.
     */
    String getTag();

    /**
     * Returns the source of the notification.
     */
    NotificationSource getSource();

    /**
     * Returns the origin of the notification.
     */
    NotificationOrigin getOrigin();

    /**
     * Returns the title equals to a headline string. It contains a short description of the situation.
     */
    @Nullable
    String getTitle();

    /**
     * Returns a message describing the situation in more detail.
     */
    @Nullable
    String getMessage();

    /**
     * Returns a long description of the situation.
     */
    @Nullable
    String getDescription();

    /**
     * Returns the status information.
     */
    @Nullable
    String getStatus();

    /**
     * Returns the scope of the notification, e.g. whether is valid for the whole app.
     */
    NotificationScope getScope();

    /**
     * Returns the level of the notification.
     */
    NotificationLevel getLevel();

    /**
     * @return the expiration of the notification as a timestamp when the notification should expire
     */
    @Nullable
    Long getExpiration();

    /**
     * Returns the list of available actions.
     */
    List<AppNotificationAction> getActions();

    /**
     * Returns {@code true} if this notification is a duplicate of the passed one.
     */
    boolean isDuplicateOf(AppNotification other);
}
