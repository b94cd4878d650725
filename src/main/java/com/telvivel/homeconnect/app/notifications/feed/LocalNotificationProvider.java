/*
 * Joins the items of an outer feed that match this provider's source, key and tag with
 * notifications from sources registered on this provider itself. The two are concatenated,
 * duplicates merged and only LOCAL-scoped items kept. Subscribing to getNotifications also
 * subscribes to the inherited `notifications`, which connects this provider's own sources.
 */
package com.telvivel.homeconnect.app.notifications.feed;

import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationScope;
import com.telvivel.homeconnect.app.notifications.NotificationSource;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;

import java.util.List;

import rx.Observable;

public class LocalNotificationProvider extends BaseNotificationFeed implements NotificationProvider {
    public static NotificationProvider create(ScopedNotificationFeed feed, NotificationSource source, String key, String tag) {
        return new LocalNotificationProvider(feed, source, key, tag);
    }

    private final NotificationSource source;
    private final String keyFilter;
    private final String tagFilter;

    private final ScopedNotificationFeed feed;

    private LocalNotificationProvider(ScopedNotificationFeed feed, NotificationSource source, String keyFilter, String tagFilter) {
        this.feed = feed;
        this.source = source;
        this.keyFilter = keyFilter;
        this.tagFilter = tagFilter;
    }

    /**
     * Without a feed it emits one empty list, so the combineLatest in getNotifications can still
     * fire on its own sources.
     */
    private Observable<List<AppNotification>> localFeed() {
        return feed != null
                ? feed.getAllNotifications().map(this::filterLocal)
                : Observable.just(ListUtils.listOf(new AppNotification[0]));
    }

    private List<AppNotification> filterLocal(List<AppNotification> allItems) {
        return ListUtils.filterToList(allItems, this::matches);
    }

    /**
     * The source is compared by identity; keyFilter is compared against the item's tag and
     * tagFilter against its message, and all three must match.
     */
    private Boolean matches(AppNotification item) {
        boolean isSame = source == item.getSource();
        boolean keySame = ObjectUtils.isEqual(keyFilter, item.getTag());
        boolean tagSame = ObjectUtils.isEqual(tagFilter, item.getMessage());

        return isSame && keySame && tagSame;
    }

    @Override
    public Observable<List<AppNotification>> getNotifications() {
        // Outer feed items come first, so mergeDuplicates keeps them over duplicates from this
        // provider's own sources, unless the outer copy has APP origin and the own copy SERVER
        // origin. Emits only after both streams have emitted once.
        return Observable.combineLatest(localFeed(), notifications, (local, all) -> {
            List<AppNotification> allItems = ListUtils.listOf(new AppNotification[0]);

            allItems.addAll(local);
            allItems.addAll(all);
            allItems = mergeDuplicates(allItems);

            return ListUtils.filterToList(allItems, item -> item.getScope() == NotificationScope.LOCAL);
        }).onBackpressureLatest();
    }

}
