/*
 * Binds one inventory row model onto a row view, filling or hiding each optional part:
 * description, icon, coloured half circle, progress indicator and context-menu button. Every
 * optional view gets its visibility set on both branches, so a reused row hides the parts the new
 * item lacks. Row taps and context-menu taps call the model's actions.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.ProgressView

/**
 * View holder that binds a [ListControlInventoryListItemModel] to an inventory list row.
 */
class InventoryListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: ListControlInventoryListItemModel) {
        itemView.findViewById<TextView>(R.id.inventoryListControlItemTitle).text = item.title

        // Description
        itemView.findViewById<TextView>(R.id.inventoryListControlItemDescription).apply {
            if (item.description != null) {
                text = item.description
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Icon
        itemView.findViewById<ImageView>(R.id.inventoryListControlItemIcon).apply {
            if (item.icon != null) {
                setImageDrawable(item.icon)
                visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
                // other optional views.
                visibility = View.INVISIBLE
            }
        }

        // Half circle
        itemView.findViewById<ImageView>(R.id.inventoryListControlItemHalfCircle).apply {
            if (item.colorHalfCircle != null) {
                // The half-circle image is tinted with the model's colour int rather than given a
                // new drawable.
                setColorFilter(item.colorHalfCircle)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        // Progress view
        itemView.findViewById<ProgressView>(R.id.inventoryListControlItemProgress).apply {
            // The progress view shows only for the running or paused states; any other state, or
            // null, hides it.
            if (item.progressState != null && (item.progressState == ProgressView.State.PROGRESS_VIEW_STATE_RUNNING
                    || item.progressState == ProgressView.State.PROGRESS_VIEW_STATE_PAUSED)) {
                setState(item.progressState)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }

            // Indeterminate mode is set only when the model gives a value; null leaves the view's
            // current mode unchanged.
            item.progressIndetermined?.let {
                setIndeterminateModeActive(it)
            }
        }

        // Item click
        itemView.setOnClickListener {
            // The listener is set on every bind, so a null action makes a row tap do nothing.
            item.itemClickAction?.let { it.call() }
        }
        // Context menu
        itemView.findViewById<ImageView>(R.id.inventoryListControlItemContextMenu).apply {
            if (item.contextMenuClickAction != null) {
                setOnClickListener {
                    item.contextMenuClickAction.call()
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
