/*
 * Shows NotificationItemModel lists in a RecyclerView, with ListAdapter diffing them through
 * NotificationItemDiffCallback; each row inflates widget_notification_item and is filled by
 * NotificationItemViewHolder.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.telvivel.homeconnect.android.release.na.R

class NotificationAdapter : ListAdapter<NotificationItemModel, NotificationItemViewHolder>(NotificationItemDiffCallback()) {

    override fun onBindViewHolder(holder: NotificationItemViewHolder, position: Int) {
        // The list size goes along with the model so the holder can choose the single-notification
        // padding and height.
        holder.bind(getItem(position), itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.widget_notification_item, parent, false)
        return NotificationItemViewHolder(view)
    }
}
