/*
 * Shows appliance rows in a RecyclerView and lets each row's button run that row's action. Every
 * row is inflated from one container layout and filled with an icon, title and description.
 * ListAdapter runs the diff on each submitted list: rows are matched by identifier and then
 * compared by title, description and icon.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds

class ApplianceListAdapter : ListAdapter<ApplianceListItem, RecyclerView.ViewHolder>(ApplianceItemDiffCallback()) {

    /**
     * viewType is ignored, so every row uses the same layout; attachToRoot is false because
     * RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ha2ha_pairing_list_item_container, parent, false)
        return ApplianceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as? ApplianceViewHolder)?.apply {
            iconView.setImageDrawable(item.icon)
            titleView.text = item.title
            descriptionView.text = item.description
            // The listener is set again on each bind, so a recycled row runs the action of the
            // item now shown there, not the one it showed before.
            actionButton.setOnClickListener { item.action.invoke() }
        }
    }

    /**
     * The four views are looked up once when the holder is created, not again on every bind.
     */
    class ApplianceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(ViewIds.appliance_list_item_appliance_icon)
        val titleView: TextView = itemView.findViewById(ViewIds.appliance_list_item_title)
        val descriptionView: TextView = itemView.findViewById(ViewIds.appliance_list_item_description)
        val actionButton: AppCompatButton = itemView.findViewById(ViewIds.appliance_list_item_add_button)
    }

    /**
     * Rows are the same appliance when their identifiers match; the action lambda is left out of
     * the content comparison, since a new lambda is built for every list.
     */
    class ApplianceItemDiffCallback : DiffUtil.ItemCallback<ApplianceListItem>() {
        override fun areItemsTheSame(oldItem: ApplianceListItem, newItem: ApplianceListItem) =
            oldItem.identifier == newItem.identifier

        /**
         * Drawable does not override equals, so the icon check compares references: a newly loaded
         * drawable of the same image counts as changed content and redraws the row.
         */
        override fun areContentsTheSame(oldItem: ApplianceListItem, newItem: ApplianceListItem) =
            oldItem.title == newItem.title && oldItem.description == newItem.description && oldItem.icon == newItem.icon
    }
}
