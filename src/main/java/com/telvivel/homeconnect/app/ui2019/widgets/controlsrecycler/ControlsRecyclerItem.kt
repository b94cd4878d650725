package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a [ControlsAdapter]: its view type (the id of its [ViewTypeFactory]), how it is diffed
 * and how it binds its holder.
 */
interface ControlsRecyclerItem {
    fun getViewType(): Int

    fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean

    fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean

    /**
     * Overrides call this first so the row's view id is set before their own binding; the adapter
     * passes View.NO_ID.
     */
    fun bindViewHolder(holder: RecyclerView.ViewHolder, @IdRes defaultId: Int) {
        bindDefaults(holder, defaultId)
    }

    /** Gives the row's view the id it is found by. */
    fun bindDefaults(holder: RecyclerView.ViewHolder, @IdRes viewId: Int) {
        holder.itemView.id = viewId
    }
}
