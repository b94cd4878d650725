/*
 * Tells DiffUtil how to compare selector item models: identity comes from the identifier alone,
 * while a matched item counts as changed when any of seven displayed fields differ.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import androidx.recyclerview.widget.DiffUtil

class ApplianceDiffCallback : DiffUtil.ItemCallback<DashApplianceSelectorItemModel>() {

    override fun areItemsTheSame(oldItem: DashApplianceSelectorItemModel, newItem: DashApplianceSelectorItemModel): Boolean {
        return oldItem.identifier == newItem.identifier
    }

    override fun areContentsTheSame(oldItem: DashApplianceSelectorItemModel, newItem: DashApplianceSelectorItemModel): Boolean {
        // Any model field not compared here can change without the list rebinding that tile.
        return oldItem.title == newItem.title &&
            oldItem.titleColor == newItem.titleColor &&
            oldItem.subtitle == newItem.subtitle &&
            oldItem.subtitleColor == newItem.subtitleColor &&
            oldItem.image == newItem.image &&
            oldItem.imageOverlayColor == newItem.imageOverlayColor &&
            oldItem.brandLogo == newItem.brandLogo
    }
}
