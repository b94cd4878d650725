/*
 * Immutable row model for one notification in the notification center list, holding its display
 * text, actions, timestamps, optional drawable resource ids and swipe settings; as a data class it
 * gives DiffUtil the full-field equality it uses to match item rows.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import androidx.annotation.DrawableRes

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class NotificationCenterGroupItem(
    val identifier: String,
    val title: String,
    val description: String,
    val actions: List<NotificationCenterActionData>,
    val date: String,
    val creationDate: Long,
    @DrawableRes val levelIconId: Int?,
    @DrawableRes val iconId: Int?,
    override val swipeModel: ListControlListItemSwipeModel?
) : NotificationCenterItem {
    /**
     * A fixed type for every instance lets the list tell item rows apart from header and footer
     * rows.
     */
    override val type get() = NotificationCenterGroupType.TYPE_ITEM
}
