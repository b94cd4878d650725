package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import androidx.recyclerview.widget.DiffUtil

/**
 * Items are matched by appliance identifier; only the visible fields below decide whether a tile
 * is rebound.
 */
class ApplianceDiffCallback : DiffUtil.ItemCallback<DashApplianceSelectorItemModel>() {

    override fun areItemsTheSame(oldItem: DashApplianceSelectorItemModel, newItem: DashApplianceSelectorItemModel): Boolean {
        return oldItem.identifierValue == newItem.identifierValue
    }

    override fun areContentsTheSame(oldItem: DashApplianceSelectorItemModel, newItem: DashApplianceSelectorItemModel): Boolean {
        // Fields not compared here can change without the tile being redrawn.
        return oldItem.titleText == newItem.titleText &&
            oldItem.titleColorValue == newItem.titleColorValue &&
            oldItem.subtitleText == newItem.subtitleText &&
            oldItem.subtitleColorValue == newItem.subtitleColorValue &&
            oldItem.imageUri == newItem.imageUri &&
            oldItem.overlayColor == newItem.overlayColor &&
            oldItem.brandLogoId == newItem.brandLogoId
    }
}
