package com.telvivel.homeconnect.app.notifications.feed

import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.NotificationRepository2
import com.telvivel.homeconnect.app.services.error.Error
import org.jdeferred.Promise
import rx.Observable

/**
 * Notification Repository Implementation.
 */
open class NotificationRepositoryImpl: BaseNotificationFeed(), NotificationRepository {

    /**
     * Only the first matching source is used. Any later NotificationRepository2 sources are never
     * asked.
     */
    override fun fetchNotification(notificationId: String): Promise<Any, Error, Float>? =
            sources.get().filterIsInstance<NotificationRepository2>().firstOrNull()?.archiveNotification(notificationId)

    /**
     * Returns null instead of a failed promise when no NotificationRepository2 source is
     * registered.
     */
    override fun removeNotificationsCreatedBefore(identifier: String, createdBefore: Long): Promise<Boolean, Error, Float>? {
        return sources.get().filterIsInstance<NotificationRepository2>().firstOrNull()?.loadHistoryBefore(identifier, createdBefore)
    }

    override fun getNotifications(): Observable<List<AppNotification>> = notifications

}
