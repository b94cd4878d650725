/*
 * Adds and removes notification sources; only the removal parameter is annotated as nullable.
 */
package com.telvivel.homeconnect.app.notifications.feed;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.notifications.NotificationsSource;

public interface SourceRegistry {
    void removeSource(@Nullable NotificationsSource source);
    void addSource(NotificationsSource source);
}
