/*
 * Represents a dashboard row that holds a list of notifications and an expanded flag, shown in a
 * NotificationRecyclerView. The companion factory creates the holder with only a bottom margin.
 * bindViewHolder sets the notifications first and then the expanded state. Both the flag and the
 * list take part in isContentSame, so toggling expansion alone makes the row compare as changed.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView

/**
 * expanded is private, but Kotlin privacy is per class, so isContentSame can still read it from
 * the other NotificationItem.
 */
class NotificationItem(
    private val expanded: Boolean,
    val model: List<NotificationItemModel>
) : ControlsRecyclerItem {

    class NotificationViewHolder(
        val view: NotificationRecyclerView
    ) : RecyclerView.ViewHolder(view)

    companion object {

        val viewType: ViewTypeFactory = object : ViewTypeFactory {

            // The factory instance's own hash code serves as the view type id
            override fun getViewTypeId(): Int {
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view = NotificationRecyclerView(parent.context)
                // Only the bottom margin is set, so the notification list spans the full parent
                // width, unlike the status and monitoring cards, which also have side margins.
                val margin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                val margins = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = margin
                }
                return NotificationViewHolder(view).apply {
                    view.layoutParams = margins
                }
            }
        }
    }

    override fun getViewType(): Int {
        return viewType.getViewTypeId()
    }

    /* Checks if a logical change in notifications has occurred. */
    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        // Other item classes are rejected before any field is read, so the comparison below always
        // sees two NotificationItems.
        if (itemToCompare !is NotificationItem) return false

        val expandedTheSame = expanded == itemToCompare.expanded
        // Uses list equals, element by element and in order. Adding, removing or reordering a
        // notification counts as a change even when expanded is unchanged.
        val notificationsTheSame = model == itemToCompare.model

        return expandedTheSame && notificationsTheSame
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        defaultId: Int
    ) {
        bindDefaults(holder, R.id.dash_appliance_notification_recycler_view)
        if (holder is NotificationViewHolder) {
            // Each bind replaces the full notification list and then reapplies expanded, so the
            // view always reflects both values carried by this item.
            holder.view.setNotifications(model)
            holder.view.setExpanded(expanded)
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is NotificationItem

}
