/*
 * Source registry exposing two list streams: every notification, and a global subset of them.
 */
package com.telvivel.homeconnect.app.notifications.feed;

import com.telvivel.homeconnect.app.notifications.AppNotification;

import java.util.List;

import rx.Observable;

public interface ScopedNotificationFeed extends SourceRegistry {
    Observable<List<AppNotification>> getGlobalNotifications();

    Observable<List<AppNotification>> getAllNotifications();
}
