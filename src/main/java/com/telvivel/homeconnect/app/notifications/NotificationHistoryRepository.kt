/*
 * Keeps the server's notification list in an observable property and tracks whether the latest
 * full reload is loading, loaded or failed. Subscribing to getNotifications starts a full reload.
 * The first subscriber also registers the repository on the event bus, so later
 * LoadingIndicatorEvent posts trigger more reloads, and the last unsubscribe removes that
 * registration. A full reload replaces the list with the first page, while loadHistoryBefore
 * appends an older page to the same list. Every REST record is mapped to a NotificationImpl marked
 * as coming from the server.
 */
package com.telvivel.homeconnect.app.notifications

import com.telvivel.homeconnect.app.event_bus.LoadingIndicatorEvent
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestData
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestDataAction
import com.telvivel.homeconnect.app.utils.Marker
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import java.util.concurrent.atomic.AtomicInteger

@Marker
class NotificationHistoryRepository(
        val restClient: RestClient,
        val eventBus: EventBus) : NotificationsSource {

    private val logger = getLoggerForClass(NotificationHistoryRepository::class.java)
    /**
     * Holds a mutable list: paging mutates this instance in place, while full reloads swap in a
     * fresh list.
     */
    private val notificationsProperty = Value2.create(mutableListOf<AppNotification>())
    /**
     * Starts as LOADING and stays there until the first full reload reports LOADED or ERROR.
     */
    private val notificationState = Value2.create(NotificationLoadingState.LOADING)
    private val historyFailureMessage = "Requesting notification history failed. Reason: {}"
    /**
     * Counts live subscriptions to getNotifications. The atomic increment and decrement let
     * exactly one subscriber see 1 and exactly one see 0, even when they race.
     */
    private val subscriberCount = AtomicInteger(0)

    override fun getNotifications(): Observable<List<AppNotification>> {
        return (notificationsProperty.observe() as Observable<List<AppNotification>>)
                .doOnSubscribe {
                    // Every new subscription triggers a reload, even when others are already
                    // subscribed.
                    reloadWithLoadingState()
                    // Only the first subscriber registers with the event bus; the isRegistered
                    // check keeps a second register call from being made.
                    if (subscriberCount.incrementAndGet() == 1
                            && !eventBus.isRegistered(this)) {
                        eventBus.register(this)
                    }
                }.doOnUnsubscribe {
                    // The last subscriber to leave unregisters, so the bus stops delivering
                    // loading events when nobody is listening.
                    if (subscriberCount.decrementAndGet() == 0
                            && eventBus.isRegistered(this)) {
                        eventBus.unregister(this)
                    }
                }
    }

    /**
     * Only forwards the request; the local list is not changed, so the archived item stays visible
     * until the next reload.
     */
    fun archiveNotification(notificationId: String): Promise<Any, Error, Float> {
        return restClient.archiveNotification(notificationId)
    }

    /**
     * Both arguments become the paging cursors of the fetch. The returned promise always resolves
     * with true once the request ends, so callers can't tell success from failure through it.
     */
    fun loadHistoryBefore(id: String, createdBefore: Long) =
            queryNotificationHistory(lastId = id, createdBefore = createdBefore)

    /**
     * Only full reloads change this state; loadNotifications and paging never touch it.
     */
    fun observeLoadingState(): Observable<NotificationLoadingState>{
        return notificationState.observe()
    }

    @Subscribe
    fun updateNotificationHistory(updatedEvent: LoadingIndicatorEvent) {
        // Events that ask for the indicator also publish LOADING and then LOADED or ERROR;
        // otherwise the list is refreshed without touching the loading state.
        if (updatedEvent.shouldShowLoadingIndicator) {
            reloadWithLoadingState()
        } else {
            loadNotifications()
        }
    }

    private fun toNotificationActions(list: List<NotificationRestDataAction>?): List<AppNotificationAction> {
        // Null actions from the server become an empty list, so a notification never holds null
        // actions.
        return list
                ?.map {
                    // A missing order becomes 0, so such actions rank alongside any action whose
                    // order is 0.
                    NotificationActionImpl.createWithKey(
                            it.title,
                            it.execution,
                            it.statusUpdate,
                            it.order ?: 0, it.key)
                }
                ?: emptyList()
    }

    /**
     * Pages of older notifications are appended to the current list rather than replacing it, so
     * the list grows with each page.
     */
    private fun queryNotificationHistory(lastId: String? = null, createdBefore: Long? = null) : Promise<Boolean, Error, Float> {
        // AlwaysResolveCallback is the only code that settles this deferred, and it never rejects.
        val deferred = DeferredObject<Boolean, Error, Float>()
        restClient.fetchNotifications(lastId, createdBefore)
                .done { notificationsFromServer ->
                    synchronized(notificationsProperty) {
                        // The lock on the property object keeps two pages that arrive together
                        // from interleaving their addAll calls.
                        val notifications = notificationsProperty.get()
                        notifications.addAll(notificationsFromServer.map {
                            createNotification(it)
                        }.toMutableList())
                        // The same list instance is set again, so observers are notified after it
                        // was mutated in place.
                        notificationsProperty.set(notifications)
                    }
                }.fail {
                    logger.debug(historyFailureMessage, it)
                }.always(AlwaysResolveCallback<List<NotificationRestData>, Error>(deferred))

        return deferred.promise()
    }

    // resolves with true once the request has finished, whether it succeeded or failed
    private class AlwaysResolveCallback<D, R>(
            private val deferred: DeferredObject<Boolean, Error, Float>) : AlwaysCallback<List<NotificationRestData>, Error> {
        override fun onAlways(state: Promise.State?, result: List<NotificationRestData>?, reason: Error?) {
            // State, result and reason are all ignored, so no failure details reach the outer
            // promise.
            deferred.resolve(true)
        }
    }

    private fun loadNotifications() {
        // Replaces the whole list with the first page and leaves the loading state unchanged; a
        // failure only logs and keeps the old list.
        restClient.fetchNotifications(null, null)
                .done { notificationsFromServer ->
                    notificationsProperty.set(notificationsFromServer.map {
                        createNotification(it)
                    }.toMutableList())
                }.fail {
                    logger.debug(historyFailureMessage, it)
                }
    }

    private fun reloadWithLoadingState() {
        // LOADING is published before the request starts, so observers see it until done or fail
        // sets LOADED or ERROR.
        notificationState.set(NotificationLoadingState.LOADING)
        // Both cursors are null here, which requests the first page.
        restClient.fetchNotifications(null, null)
                .done { notificationsFromServer ->
                    notificationsProperty.set(notificationsFromServer.map {
                        createNotification(it)
                    }.toMutableList())
                    // LOADED is set only after the new list, so an observer reacting to LOADED
                    // already finds the new list in place.
                    notificationState.set(NotificationLoadingState.LOADED)
                }.fail {
                    logger.debug(historyFailureMessage, it)
                    // On failure the previous list stays in place and only the state changes to
                    // ERROR.
                    notificationState.set(NotificationLoadingState.ERROR)
                }
    }

    /**
     * Source, level and scope are parsed from their strings through fromString. Origin is always
     * SERVER for notifications built here.
     */
    private fun createNotification(notificationRestData: NotificationRestData) =
            NotificationImpl.createWithKey(
                    notificationRestData.identifier,
                    notificationRestData.key,
                    NotificationSource.fromString(notificationRestData.context.source),
                    notificationRestData.context.type,
                    notificationRestData.context.id,
                    notificationRestData.title,
                    notificationRestData.description,
                    NotificationLevel.fromString(notificationRestData.level),
                    NotificationScope.fromString(notificationRestData.scope),
                    toNotificationActions(notificationRestData.actions),
                    NotificationOrigin.SERVER,
                    notificationRestData.status,
                    notificationRestData.created)
}
