/*
 * Shows the profile settings overview rows in a `RecyclerView`. `getItemViewType` sorts each row
 * into a log-out button or a navigation row. `onCreateViewHolder` inflates the matching layout,
 * and `onBindViewHolder` lets the shared view holder fill it and wire clicks to the single
 * listener. `SettingItemDiffCallback` decides which rows change when a new list is submitted.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType

class SettingItemAdapter(
    private val clickListener: (ProfileSettingsOverviewItemModel) -> Unit
) : ListAdapter<ProfileSettingsOverviewItemModel, SettingItemViewHolder>(SettingItemDiffCallback()) {

    override fun onBindViewHolder(holder: SettingItemViewHolder, position: Int) {
        holder.bind(getItem(position), clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingItemViewHolder {
        // For example, an item of type `LOG_OUT_BUTTON` gets view type 1 from `getItemViewType`,
        // so it is inflated with the log-out button layout. Every other type gets 0 and the
        // navigation layout.
        return if (viewType == ViewTypes.VIEW_TYPE_LOG_OUT) {
            SettingItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.profile_settings_log_out_button_view_item, parent, false
                )
            )
        } else {
            SettingItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.widget_navigation_view_item, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This must agree with the type check in `SettingItemViewHolder.bind`; otherwise bind
        // looks up views that the inflated layout does not contain.
        return if (getItem(position).type == ProfileSettingsType.LOG_OUT_BUTTON) {
            ViewTypes.VIEW_TYPE_LOG_OUT
        } else ViewTypes.VIEW_TYPE_NAVIGATION
    }
}
