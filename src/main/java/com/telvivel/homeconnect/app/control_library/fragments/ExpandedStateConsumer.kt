/*
 * Rx callback that forwards each Boolean it receives straight to a NotificationRecyclerView's
 * setExpanded.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import rx.functions.Action1

class ExpandedStateConsumer(private val view: NotificationRecyclerView) : Action1<Boolean> {

    override fun call(isExpanded: Boolean) {
        view.setExpanded(isExpanded)
    }


}
