package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when their identifiers match; the model's equals decides a rebind.
 */
class NotificationItemDiffCallback : DiffUtil.ItemCallback<NotificationItemModel>() {
    /**
     * An item keeping its identifier is rebound, not removed and reinserted, when its fields
     * change.
     */
    override fun areItemsTheSame(oldItem: NotificationItemModel, newItem: NotificationItemModel) =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: NotificationItemModel, newItem: NotificationItemModel) = oldItem == newItem
}
