/*
 * Holds one tile's views, which are looked up once at construction, and bind copies a
 * QuickActionItemModel onto them. Every view is nullable, so a layout lacking one simply skips its
 * updates.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.DrawableUtils

class QuickActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconView: ImageView? = itemView.findViewById(R.id.widget_quick_action_item_icon)
    private val titleView: TextView? = itemView.findViewById(R.id.widget_quick_action_item_title)
    private val stateView: TextView? = itemView.findViewById(R.id.widget_quick_action_item_state)
    private val barView: View? = itemView.findViewById(R.id.widget_quick_action_item_bar)

    /**
     * Each bind sets alpha, visibility, colors, listener, icon and text again, so a recycled
     * holder keeps none of these from its previous item.
     */
    fun bind(itemModel:QuickActionItemModel){
        (iconView?.setAlpha(if (itemModel.enabled) 1f else QuickActionStyles.DISABLED_ALPHA))
        (titleView?.setAlpha(if (itemModel.enabled) 1f else QuickActionStyles.DISABLED_ALPHA))
        (stateView?.setAlpha(if (itemModel.enabled) 1f else QuickActionStyles.DISABLED_ALPHA))
        (barView?.setAlpha(if (itemModel.enabled) 1f else QuickActionStyles.DISABLED_ALPHA))
        (barView?.setVisibility(if (itemModel.bottomIndicatorVisible) View.VISIBLE else View.INVISIBLE))
        titleView?.setTextColor(itemModel.contentColor)
        stateView?.setTextColor(itemModel.contentColor)
        barView?.setBackgroundColor(itemModel.contentColor)
        // Disabled tiles get a null listener, so a tap does nothing instead of running an action
        // from an earlier bind.
        if (itemModel.enabled) {
            itemView.setOnClickListener { itemModel.clickAction(it) }
        } else {
            itemView.setOnClickListener(null)
        }
        // The icon is tinted with the same content color as the texts and the bar.
        iconView?.setImageDrawable(DrawableUtils.tintDrawable(itemModel.icon, itemModel.contentColor))
        titleView?.setText(itemModel.title)
        stateView?.setText(itemModel.stateText)
    }

}
