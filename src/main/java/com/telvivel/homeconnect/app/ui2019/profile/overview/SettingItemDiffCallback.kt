package com.telvivel.homeconnect.app.ui2019.profile.overview

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same row when their identifiers match, and unchanged when all their fields match.
 */
class SettingItemDiffCallback : DiffUtil.ItemCallback<ProfileSettingsOverviewItemModel>() {
    /**
     * A changed identifier makes the row count as removed and inserted rather than updated.
     */
    override fun areItemsTheSame(oldItem: ProfileSettingsOverviewItemModel, newItem: ProfileSettingsOverviewItemModel): Boolean =
        oldItem.identifier == newItem.identifier

    /**
     * Any difference that equals sees rebinds the row.
     */
    override fun areContentsTheSame(oldItem: ProfileSettingsOverviewItemModel, newItem: ProfileSettingsOverviewItemModel): Boolean =
        oldItem == newItem
}
