package com.telvivel.homeconnect.app.notifications.feed

import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository
import com.telvivel.homeconnect.app.services.error.Error
import org.jdeferred.Promise
import rx.Observable

/**
 * Notification Repository Implementation.
 */
open class NotificationRepositoryImpl: BaseNotificationFeed(), NotificationRepository {

    /**
     * Only the first matching source is used. Any later NotificationHistoryRepository sources are never
     * asked.
     */
    override fun fetchNotification(notificationId: String): Promise<Any, Error, Float>? =
            sources.get().filterIsInstance<NotificationHistoryRepository>().firstOrNull()?.archiveNotification(notificationId)

    /**
     * Returns null instead of a failed promise when no NotificationHistoryRepository source is
     * registered.
     */
    override fun removeNotificationsCreatedBefore(identifier: String, createdBefore: Long): Promise<Boolean, Error, Float>? {
        return sources.get().filterIsInstance<NotificationHistoryRepository>().firstOrNull()?.loadHistoryBefore(identifier, createdBefore)
    }

    override fun getNotifications(): Observable<List<AppNotification>> = notifications

}
