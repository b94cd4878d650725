/*
 * Shows a list of ControlsRecyclerItem rows where each item reports its own view type and binds
 * its own holder. The adapter only creates holders, by looking up the factory whose id equals that
 * view type. Diffing is left to the items' isSameType and isContentSame. Every factory an item may
 * need must be passed to the constructor.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler adapter for a list of [ControlsRecyclerItem]s; each view type is made by the registered
 * [ViewTypeFactory] of the same id.
 */
class ControlsAdapter<T : ControlsRecyclerItem>(vararg factories: ViewTypeFactory) :
    ListAdapter<T, RecyclerView.ViewHolder>(DiffCallback<T>()) {

    /**
     * Keyed by factory id; if two factories report the same id, associateBy keeps only the last
     * one.
     */
    private val factories = factories.associateBy { it.getViewTypeId() }

    fun setItems(items: List<T>) = submitList(items)

    override fun getItemViewType(position: Int): Int = getItem(position).getViewType()

    /**
     * An item whose view type has no registered factory fails here with IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        factories[viewType]?.createViewHolder(parent)
            ?: throw IllegalArgumentException("No factory registered for view type $viewType")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With View.NO_ID as the default id, the inherited bindDefaults sets the row view's id to
        // NO_ID.
        getItem(position).bindViewHolder(holder, View.NO_ID)
    }

    /**
     * Both checks go to the old item, so each item type decides identity and equality for itself.
     */
    private class DiffCallback<T : ControlsRecyclerItem> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.isSameType(newItem)

        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem.isContentSame(newItem)
    }
}
