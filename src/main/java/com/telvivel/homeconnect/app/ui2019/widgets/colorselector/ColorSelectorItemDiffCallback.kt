package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when their identifiers match; the model's equals decides a rebind.
 */
internal class ColorSelectorItemDiffCallback : DiffUtil.ItemCallback<ColorSelectorItemModel>() {
    /**
     * Identity only: an item keeping its identifier is rebound in place when equals reports a
     * change.
     */
    override fun areItemsTheSame(oldItem: ColorSelectorItemModel, newItem: ColorSelectorItemModel) =
        oldItem.identifier == newItem.identifier

    override fun areContentsTheSame(oldItem: ColorSelectorItemModel, newItem: ColorSelectorItemModel) = oldItem == newItem
}
