/*
 * Merges notification lists from a changing set of sources into one shared stream,
 * `notifications`. addSource and removeSource swap copy-on-write lists into the `sources` property
 * under `lock`. The first subscriber to `notifications` connects upstream: every change of
 * `sources` is switched to a combineLatest over each source's getNotifications, and each combined
 * list is pushed into a behavior subject. The last unsubscribe cuts that connection, and the next
 * first subscriber connects again. Subclasses read `notifications` and may call mergeDuplicates on
 * what they derive from it.
 */
package com.telvivel.homeconnect.app.notifications.feed;

import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationOrigin;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public abstract class BaseNotificationFeed implements SourceRegistry {
    /**
     * Starts with an empty list and replays the latest combined list to each new subscriber, so a
     * late subscriber gets the current state without waiting for a source to emit.
     */
    private final BehaviorSubject<List<AppNotification>> notificationsSubject = BehaviorSubject.create(ListUtils.listOf(new AppNotification[0]));

    /**
     * Writers clone, change and then set a new list rather than editing the held list, so
     * observers of the property always receive a whole list.
     */
    protected final BaseProperty<List<NotificationsSource>> sources = Value2.create(ListUtils.listOf(new NotificationsSource[0]));

    /**
     * Guards the read-clone-set in addSource and removeSource and the mapping of sources to
     * streams in collectNotifications.
     */
    private final Object lock = new Object();
    final Observable<List<AppNotification>> notifications;

    BaseNotificationFeed() {
        Observable<List<AppNotification>> notifications = notificationsSubject.asObservable();
        // Subscriber count shared by both lambdas; the one-element array lets them share and
        // replace the upstream Subscription, which a captured local could not.
        AtomicInteger subCount = new AtomicInteger(0);

        Subscription[] subscription = new Subscription[1];
        notifications = notifications
                .doOnSubscribe(() -> connectUpstream(subCount, subscription))
                .doOnUnsubscribe(() -> {
                    // getAndDecrement returns the count before decrementing, so 1 means the last
                    // subscriber is leaving; with two subscribers, the first to leave sees 2 and
                    // keeps the connection, and the second sees 1 and unsubscribes.
                    int count = subCount.getAndDecrement();
                    if (count == 1 && subscription[0] != null) {
                        subscription[0].unsubscribe();
                    }
                });

        this.notifications = notifications;
    }

    /**
     * Keeps the first item of each group that shares key, source, tag and message, in input order;
     * a later duplicate replaces the kept one only when the kept one has APP origin and the later
     * one SERVER origin. For example [A(app), B, A2(server)] becomes [A2(server), B], while
     * [A(server), A2(app)] becomes [A(server)]. Each item is searched against the whole result, so
     * cost grows with the square of the list size.
     */
    static List<AppNotification> mergeDuplicates(List<AppNotification> source) {
        List<AppNotification> result = ListUtils.listOf(new AppNotification[0]);

        for (AppNotification item : source) {
            AppNotification duplicate = ListUtils.findFirst(result, it ->
                    ObjectUtils.isEqual(item.getKey(), it.getKey()) &&
                    ObjectUtils.isEqual(item.getSource(), it.getSource()) &&
                    ObjectUtils.isEqual(item.getTag(), it.getTag()) &&
                    ObjectUtils.isEqual(item.getMessage(), it.getMessage())
            );

            if (duplicate == null) {
                result.add(item);
            }
            else if (duplicate.getOrigin() == NotificationOrigin.APP && item.getOrigin() == NotificationOrigin.SERVER) {

                // A server notification replaces an app-generated duplicate.
                result.set(result.indexOf(duplicate), item);
            }
        }

        return result;
    }

    /**
     * Only the step from zero to one subscriber subscribes upstream; switchMap drops the previous
     * combined stream whenever the sources list changes, so a removed source stops feeding the
     * subject.
     */
    private void connectUpstream(AtomicInteger subCount, Subscription[] subscription) {
            // NOTE: connect to the sources on first subscription
        if (subCount.getAndIncrement() == 0) {
            subscription[0] = sources.
                    observe().
                    switchMap(this::collectNotifications).
                    subscribe(notificationsSubject::onNext);

        }
    }

    /**
     * combineLatest emits only after every source stream has emitted at least once, then
     * concatenates their latest lists in source order without removing duplicates. With no sources
     * it emits one empty list, so subscribers are reset to empty.
     */
    private Observable<List<AppNotification>> collectNotifications(List<NotificationsSource> sources) {
        List<Observable<List<AppNotification>>> allNotifications;

        synchronized (lock) {
            allNotifications = ListUtils.mapToList(sources, NotificationsSource::getNotifications);
        }

        if (allNotifications.size() > 0) {
            return Observable.combineLatest(allNotifications, objects -> {
                List<AppNotification> result = ListUtils.listOf(new AppNotification[0]);

                for (Object obj : objects) {
                    // combineLatest passes the latest values as plain Objects; values that are not
                    // lists, such as null, are skipped.
                    if (obj instanceof List<?>) {
                        result.addAll((List)obj);
                    }
                }

                return result;
            });
        } else {
            return Observable.just(ListUtils.listOf(new AppNotification[0]));
        }
    }

    @Override
    public void removeSource(final NotificationsSource source) {
        // The unlocked check skips the lock when the source is absent; it is repeated under the
        // lock because another thread may change the list in between.
        if (sources.get().contains(source)) {
            synchronized (lock) {
                List<NotificationsSource> sources = this.sources.get();
                if (sources.contains(source)) {
                    sources = ListUtils.cloneToList(sources);
                    sources.remove(source);

                    this.sources.set(sources);
                }
            }
        }
    }

    @Override
    public void addSource(NotificationsSource source) {
        // Null and already present sources are ignored, so the list never holds duplicates or null
        // entries added here.
        if (sources.get().contains(source) || source == null) {
            return;
        }

        synchronized (lock) {
            List<NotificationsSource> sources = this.sources.get();
            if (!sources.contains(source)) {
                sources = ListUtils.cloneToList(sources);
                sources.add(source);

                this.sources.set(sources);
            }
        }
    }
}
