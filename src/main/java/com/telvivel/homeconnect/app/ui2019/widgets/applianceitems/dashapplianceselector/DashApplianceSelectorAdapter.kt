/*
 * Feeds appliance tiles to a RecyclerView, diffing each submitted list off the main thread through
 * AsyncListDiffer with ApplianceDiffCallback. Diff results reach the RecyclerView only through
 * listUpdateCallback, which drops every notification while suppressUpdates returns true. The
 * differ's current list still changes in that case, so item count, lookups and later binds use the
 * new data. Clicks are reported by position, and long clicks are passed on to each view holder.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

class DashApplianceSelectorAdapter(
    private val itemClick: (position: Int) -> Unit,
    private val longClick: ((String) -> Unit)?,
) : RecyclerView.Adapter<DashApplianceSelectorViewHolder>() {

    /**
     * Null means updates are never suppressed; while it returns true, views on screen stay as they
     * were until something else notifies the RecyclerView.
     */
    var suppressUpdates: (() -> Boolean)? = null

    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            if (suppressUpdates?.invoke() == true) return
            notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            if (suppressUpdates?.invoke() == true) return
            notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            if (suppressUpdates?.invoke() == true) return
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            if (suppressUpdates?.invoke() == true) return
            notifyItemRangeChanged(position, count, payload)
        }
    }

    /**
     * The differ owns the list; currentList and getItemCount read its latest committed snapshot.
     */
    private val differ = AsyncListDiffer(
        listUpdateCallback,
        AsyncDifferConfig.Builder(ApplianceDiffCallback()).build()
    )

    override fun getItemCount(): Int = differ.currentList.size

    private fun getItem(position: Int): DashApplianceSelectorItemModel =
        differ.currentList[position]

    val currentList: MutableList<DashApplianceSelectorItemModel>
        get() = differ.currentList

    /**
     * Out-of-range positions, such as RecyclerView.NO_POSITION (-1) from a holder being removed,
     * give null instead of throwing.
     */
    fun getApplianceIdAt(position: Int): String? {
        if (position < 0 || position >= differ.currentList.size) return null
        return getItem(position).identifier
    }

    /**
     * Returns -1 when absent; with duplicate identifiers, the first match wins.
     */
    fun indexOfAppliance(applianceId: String): Int =
        currentList.indexOfFirst { it.identifier == applianceId }

    override fun onBindViewHolder(holder: DashApplianceSelectorViewHolder, position: Int) {
        holder.bind(getItem(position), itemClick, longClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashApplianceSelectorViewHolder {
        return DashApplianceSelectorViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.widget_dash_appliance_selector_tile_item,
                parent,
                false
            )
        )
    }

    /**
     * commitCallback runs once the new list is committed; a null list clears the adapter.
     */
    fun submitList(list: List<DashApplianceSelectorItemModel>?, commitCallback: (() -> Unit)? = null) {
        differ.submitList(list, commitCallback)
    }
}
