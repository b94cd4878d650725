package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when their identifiers match; the model's equals decides a rebind.
 */
class ApplianceTileDiffCallback : DiffUtil.ItemCallback<ApplianceTileModel>() {
    /**
     * Identity only: a tile with the same identifier but new fields is updated in place, not
     * replaced.
     */
    override fun areItemsTheSame(oldItem: ApplianceTileModel, newItem: ApplianceTileModel) =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: ApplianceTileModel, newItem: ApplianceTileModel) = oldItem == newItem
}
