/*
 * Binds an appliance row model to its views, dims the row when it is disabled, hides any part the
 * model leaves empty, and passes row clicks to the model's action.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

internal class ListControlApplianceListItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(item: ListControlApplianceListItemModel) {
        itemView.isEnabled = item.enabled

        itemView.findViewById<ImageView>(R.id.applianceListItemIcon).run {
            // Only the icon is dimmed, to half opacity, and the text views get isEnabled instead.
            alpha = if (item.enabled) 1.0f else 0.5f
            if (item.icon != null) {
                setImageDrawable(item.icon)
                visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
                // description, and the old drawable on a recycled holder is not cleared.
                visibility = View.INVISIBLE
            }
        }

        itemView.findViewById<TextView>(R.id.applianceListItemTitle).run {
            isEnabled = item.enabled
            text = item.title
        }

        itemView.findViewById<TextView>(R.id.applianceListItemDescription).run {
            isEnabled = item.enabled
            if (item.description != null) {
                text = item.description
                visibility = View.VISIBLE
            } else {
                // GONE removes the description from layout, and any text left from an earlier
                // binding stays but is not shown.
                visibility = View.GONE
            }
        }

        // A touch on a disabled view does not reach its click listener, and each binding replaces
        // the listener set by the previous one.
        itemView.setOnClickListener {
            item.itemClickAction.call()
        }
    }
}
