package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when their identifiers match; the model's equals decides a rebind.
 */
class QuickActionDiffCallback : DiffUtil.ItemCallback<QuickActionItemModel>() {
    /**
     * Matching identifiers keep the row; equals then decides whether it is bound again.
     */
    override fun areItemsTheSame(oldItem: QuickActionItemModel, newItem: QuickActionItemModel) =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: QuickActionItemModel, newItem: QuickActionItemModel) = oldItem == newItem
}
