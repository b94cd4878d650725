/*
 * Combines source registration with a single stream of notification lists.
 */
package com.telvivel.homeconnect.app.notifications.feed;

import com.telvivel.homeconnect.app.notifications.AppNotification;

import java.util.List;

import rx.Observable;

public interface NotificationProvider extends SourceRegistry {
    Observable<List<AppNotification>> getNotifications();
}
