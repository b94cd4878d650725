package com.telvivel.homeconnect.app.notifications.feed;

import androidx.annotation.h0;

import com.telvivel.homeconnect.app.notifications.NotificationsSource;

/**
 * Registration of notification sources; implementations ignore duplicate adds.
 */
public interface SourceRegistry {
    void removeSource(@h0 NotificationsSource source);
    void addSource(NotificationsSource source);
}
