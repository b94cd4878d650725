/*
 * Adds a group type to a swipeable list entry, and the adapter takes its view type from it.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.SwipeableListItem

interface NotificationCenterItem: SwipeableListItem {
    val type: NotificationCenterGroupType
}
