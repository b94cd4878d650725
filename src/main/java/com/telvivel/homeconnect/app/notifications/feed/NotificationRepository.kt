package com.telvivel.homeconnect.app.notifications.feed

import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.utils.Marker
import org.jdeferred.Promise
import rx.Observable

/**
 * Each call delegates to the first registered source that is a NotificationHistoryRepository. It returns
 * null when there is none.
 */
@Marker
interface NotificationRepository : SourceRegistry {
    /**
     * Archives the notification with the corresponding notification id
     * using the first source that implements NotificationHistoryRepository.
     * If no source implements NotificationHistoryRepository, null is returned.
     *
     * @param[notificationId] the notification id
     */
    fun fetchNotification(notificationId: String): Promise<Any, Error, Float>?

    /**
     * Loads the notification history created before the given time
     * using the first source that implements NotificationHistoryRepository.
     * If no source implements NotificationHistoryRepository, null is returned.
     *
     * @param[identifier] the identifier passed on to the source
     * @param[createdBefore] the time before which the notifications were created
     * @return[Boolean] a deferred promise in order to complete asynchronous calls returning a [Boolean]
     */
    fun removeNotificationsCreatedBefore(identifier: String, createdBefore: Long): Promise<Boolean, Error, Float>?

    /**
     * The observable list of notifications.
     */
    fun getNotifications(): Observable<List<AppNotification>>
}
