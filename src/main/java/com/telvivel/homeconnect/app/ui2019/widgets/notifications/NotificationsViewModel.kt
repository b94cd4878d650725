/*
 * Sets a contract in RxJava 1 streams: callers pass AppNotification lists to setNotifications and
 * observe row models, visibility and emptiness.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import com.telvivel.homeconnect.app.notifications.AppNotification

interface NotificationsViewModel {

    val notifications: rx.Observable<List<NotificationItemModel>>
    fun setNotifications(listOfNotifications: List<AppNotification>)
    val isVisible: rx.Observable<Boolean>
    val isEmpty: rx.Observable<Boolean>
}
