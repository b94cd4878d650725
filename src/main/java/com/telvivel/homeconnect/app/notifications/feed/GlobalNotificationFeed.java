/*
 * Passes the shared stream from the base class through unchanged as all notifications, and derives
 * a second stream that keeps only GLOBAL-scoped items with duplicates merged.
 */
package com.telvivel.homeconnect.app.notifications.feed;

import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationScope;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import rx.Observable;

/**
 * Notification feed which filters only global notifications found on all sources.
 */
public class GlobalNotificationFeed extends BaseNotificationFeed implements ScopedNotificationFeed {

    /**
     * @return new instance of {@link GlobalNotificationFeed}.
     */
    public static ScopedNotificationFeed create() {
        return new GlobalNotificationFeed();
    }

    private GlobalNotificationFeed() {
    }

    @Override
    public Observable<List<AppNotification>> getGlobalNotifications() {
        // Filtering happens before merging, so an item of another scope cannot take the place of a
        // GLOBAL duplicate; onBackpressureLatest drops intermediate lists for a slow consumer and
        // keeps only the newest.
        return getAllNotifications().
                map(items -> mergeDuplicates(ListUtils.filterToList(items, item -> item.getScope() == NotificationScope.GLOBAL))).
                onBackpressureLatest();
    }

    @Override
    public Observable<List<AppNotification>> getAllNotifications() {
        return notifications;
    }
}
