/*
 * Tells RecyclerView's DiffUtil how to match old and new notification center rows so list updates
 * are applied per row. areItemsTheSame decides whether two rows are the same entry.
 * areContentsTheSame, which DiffUtil only asks about pairs already matched, decides whether that
 * row must be rebound.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import androidx.recyclerview.widget.DiffUtil

/**
 * Implementation of [DiffUtil.ItemCallback] for [NotificationCenterGroupHeader] and [NotificationCenterGroupItem]
 */

class NotificationCenterDiffCallback : DiffUtil.ItemCallback<NotificationCenterItem>() {
    /**
     * Headers match by their header value, group items by equality and footers by their loading state
     */
    override fun areItemsTheSame(oldItem: NotificationCenterItem, newItem: NotificationCenterItem): Boolean {
        // Rows of different kinds never match, so a header replaced by an item is handled as one
        // removal plus one insertion.
        return when {
            oldItem is NotificationCenterGroupHeader && newItem is NotificationCenterGroupHeader ->
                oldItem.header == newItem.header
            oldItem is NotificationCenterGroupItem && newItem is NotificationCenterGroupItem ->
                oldItem == newItem
            // A footer whose loading flag changed counts as a different row, so DiffUtil removes
            // the old footer and inserts a new one rather than rebinding it.
            oldItem is NotificationCenterGroupFooter && newItem is NotificationCenterGroupFooter ->
                oldItem.loading == newItem.loading
            else -> false
        }
    }

    /**
     * Comparing two [NotificationCenterGroupItem] using notification id only
     */
    override fun areContentsTheSame(oldItem: NotificationCenterItem, newItem: NotificationCenterItem): Boolean {
        return when {
            oldItem is NotificationCenterGroupHeader && newItem is NotificationCenterGroupHeader ->
                return oldItem.header === newItem.header
            oldItem is NotificationCenterGroupItem && newItem is NotificationCenterGroupItem ->
                oldItem.identifier == newItem.identifier
            // Matched footers already share the same loading value, so nothing is left to compare.
            oldItem is NotificationCenterGroupFooter && newItem is NotificationCenterGroupFooter -> true
            else -> false
        }
    }

}
