package com.telvivel.homeconnect.app.notifications;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Describes one button on a notification; getOrder decides where it is placed.
 */
public interface AppNotificationAction {

    /**
     * Returns the title of the action button.
     * @return - the title
     */
    String getTitle();

    /**
     * Returns the URI to be executed when the action is triggered, or null if there is none.
     * @return - the URI or null
     */
    @Nullable
    Uri getExecutionUri();

    /**
     * Returns the URI to be queried for state updates, or null if there is none.
     * @return - the URI or null
     */
    @Nullable
    Uri getStatusUpdateUri();

    /**
     * Returns the order number of the action. Shall be used during presentation.
     * @return - the order number
     */
    int getOrder();

    /**
     * Returns the key identifying the specific action.
     * @return - the key.
     */
    @Nullable
    String getKey();
}
