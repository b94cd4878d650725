/*
 * Rx callback that hands each emitted list of notification items to a NotificationRecyclerView.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import rx.functions.Action1

class NotificationsConsumer(private val view: NotificationRecyclerView) : Action1<List<NotificationItemModel>> {
    override fun call(notifications: List<NotificationItemModel>) {
        // The list goes through as received; this class adds no filtering or ordering.
        view.setNotifications(notifications)
    }

}
