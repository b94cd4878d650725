/*
 * A settings navigation row for ControlsAdapter. Its factory inflates widget_navigation_view_item
 * into a plain holder, and binding writes the model's title, enabled state and click action onto
 * the row. Rows are matched by title, so two rows with the same title count as one item to the
 * diff.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

/**
 * A navigation row: the model's title, enabled state and click action (a tap is tracked).
 */
class SettingsNavigationItem(val model: NavigationItemModel) : ControlsRecyclerItem {

    override fun getViewType(): Int = factory.getViewTypeId()

    /**
     * Identity is the title, so renaming a row makes the diff remove it and insert a new one
     * instead of changing it.
     */
    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is SettingsNavigationItem && model.title == itemToCompare.model.title

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is SettingsNavigationItem && model == itemToCompare.model

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        super.bindViewHolder(holder, defaultId)
        holder.itemView.findViewById<TextView>(R.id.widgetNavigationViewItemTitle).text = model.title
        holder.itemView.isEnabled = model.enabled
        // Each bind sets a new listener, replacing the one left by a recycled row's previous item;
        // it passes the clicked view and true to clickAction.
        holder.itemView.setOnClickListener { model.clickAction(it, true) }
    }

    companion object {
        @JvmStatic
        val factory = object : ViewTypeFactory {
            // The factory's hash code is the view type id that every navigation row shares.
            override fun getViewTypeId(): Int = hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.widget_navigation_view_item, parent, false)
                ) {}
        }
    }
}
