/*
 * Tells ListAdapter's diffing how to match ListItemBase items: two items count as the same item
 * when they are equal, and their contents count as unchanged when their itemId values match.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import androidx.recyclerview.widget.DiffUtil
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase

class ListControlDiffCallback : DiffUtil.ItemCallback<ListItemBase>() {
    override fun areItemsTheSame(oldItem: ListItemBase, newItem: ListItemBase): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ListItemBase, newItem: ListItemBase): Boolean {
        return oldItem.itemId == newItem.itemId
    }
}
