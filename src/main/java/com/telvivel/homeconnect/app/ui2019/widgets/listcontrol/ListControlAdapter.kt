/*
 * Adapts a list of ListItemBase models to a RecyclerView. Every ordinary row uses the one
 * view-holder class passed in as itemType, and an optional trailing footer row is built from
 * footerValue. submitList appends a TailingListItemModel carrying footerValue to each list before
 * handing it to ListAdapter, and getItemViewType gives the footer type only to such an item in the
 * last position. Setting footerValue strips any existing footer and resubmits, but while a submit
 * is still being committed the change is flagged and replayed from the commit callback.
 * onCreateViewHolder inflates a layout for each holder class, and onBindViewHolder casts each item
 * to the model its holder expects.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ApplianceVideoTileItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ApplianceVideosFooterViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlEasyListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.EasyListViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlInventoryListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.InventoryListItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlApplianceListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlApplianceListItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlPlayListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.TaskPlanningListItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.TailingItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.TailingListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.TaskPlanningListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.VideoTileViewHolder
import kotlin.reflect.KClass

/**
 * itemType picks the holder class for all non-footer rows; if it is null or a class not handled in
 * createItemViewHolder, creating such a row throws.
 */
class ListControlAdapter(private val itemType: KClass<out ViewHolder>?) : ListAdapter<ListItemBase, ViewHolder>(
    ListControlDiffCallback()
) {

    /**
     * The value shown by the footer row; null means no footer is appended. Example: with
     * currentList [A, B, Tail(3)], setting 5 drops Tail(3) and submits [A, B], which submitList
     * turns into [A, B, Tail(5)]; setting null submits [A, B] with no footer.
     */
    var footerValue: Int? = null
        set(value) {
            field = value
            // While a submit is in flight, currentList may not yet reflect it, so the change is
            // deferred to the commit callback in submitList.
            if (!submitting) {
                val currentList = currentList.toMutableList()
                // An empty list is left alone, so a footer value set before any list has been
                // submitted only shows up with the next submitList call.
                if (currentList.isNotEmpty()) {
                    // The comparison is on the exact class, so only a TailingListItemModel itself
                    // at the end counts as the old footer. It is removed so that submitList does
                    // not append a second one.
                    if (currentList.last()::class == TailingListItemModel::class) {
                        currentList.removeAt(currentList.size - 1)
                    }
                    submitList(currentList.toList())
                }
            } else {
                pendingUpdate = true
            }
        }
    /**
     * True from the start of submitList until ListAdapter reports that the list has been
     * committed.
     */
    private var submitting = false
    /**
     * Set when footerValue changes during a submit, and consumed by the commit callback.
     */
    private var pendingUpdate = false

    override fun getItemViewType(position: Int): Int {
        // A TailingListItemModel gets the footer type only in the last position; anywhere else it
        // is treated as an ordinary row.
        return if (position == itemCount - 1 && getItem(position) is TailingListItemModel) {
            ListControlViewTypes.tailingViewType
        } else {
            ListControlViewTypes.itemViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when(viewType) {
            ListControlViewTypes.itemViewType -> createItemViewHolder(parent)
            ListControlViewTypes.tailingViewType -> createTailingViewHolder(parent)
            else -> {
                throw Exception("No ViewHolder implementation found for given type")
            }
        }
    }

    /**
     * The holder class depends only on itemType and not on the item at the position, so all
     * ordinary rows in one adapter share one layout.
     */
    private fun createItemViewHolder(parent: ViewGroup): ViewHolder {
        return when(itemType) {
            InventoryListItemViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.refreshed_control_list_inventory_item, parent, false)
                InventoryListItemViewHolder(itemView)
            }
            EasyListViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.refreshed_control_list_easy_item, parent, false)
                EasyListViewHolder(itemView)
            }
            ListControlItemViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.refreshed_control_list_playlist_item, parent, false)
                ListControlItemViewHolder(itemView)
            }
            TaskPlanningListItemViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.refreshed_control_list_task_planning_item, parent, false)
                TaskPlanningListItemViewHolder(itemView)
            }
            ListControlApplianceListItemViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.refreshed_control_list_appliance_list_item, parent, false)
                ListControlApplianceListItemViewHolder(itemView)
            }
            ProgramTileViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widgets_program_tile, parent, false)
                ProgramTileViewHolder(itemView)
            }
            VideoTileViewHolder::class -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widgets_appliance_video_tile, parent, false)
                VideoTileViewHolder(itemView)
            }
            else -> {
                throw Exception("No ViewHolder implementation found for given type")
            }
        }
    }

    /**
     * Video tile lists get their own footer layout; every other itemType shares the generic
     * tailing layout.
     */
    private fun createTailingViewHolder(parent: ViewGroup): ViewHolder {
        return if (itemType == VideoTileViewHolder::class) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.widgets_appliance_video_tile_footer, parent, false)
            ApplianceVideosFooterViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.refreshed_control_list_tailing_item, parent, false)
            TailingItemViewHolder(itemView)
        }
    }

    /**
     * Each holder casts its item to the model type it expects, so submitted items must match
     * itemType or the cast throws ClassCastException. A holder type not listed here is left
     * unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when(holder) {
            is InventoryListItemViewHolder -> holder.bind(getItem(position) as ListControlInventoryListItemModel)
            is EasyListViewHolder -> holder.bind(getItem(position) as ListControlEasyListItemModel)
            is ListControlItemViewHolder -> holder.bind(getItem(position) as ListControlPlayListItemModel)
            is TaskPlanningListItemViewHolder -> holder.bind(getItem(position) as TaskPlanningListItemModel)
            is ListControlApplianceListItemViewHolder -> holder.bind(getItem(position) as ListControlApplianceListItemModel)
            is ProgramTileViewHolder -> holder.bind(getItem(position) as ProgramTileEntryModel)
            is TailingItemViewHolder -> holder.bind(getItem(position) as TailingListItemModel)
            is VideoTileViewHolder -> holder.bind(getItem(position) as ApplianceVideoTileItemModel)
            is ApplianceVideosFooterViewHolder -> holder.bind(getItem(position) as TailingListItemModel)
        }
    }

    override fun submitList(list: List<ListItemBase>?) {
        // Marks the submit as in flight, so footerValue changes are queued instead of reading a
        // currentList that is about to be replaced.
        submitting = true
        var listWithFooter = list
        // The footer is appended to a copy, so the caller's list is not modified; a null list
        // stays null and clears the adapter.
        footerValue?.let {
            listWithFooter = list?.toMutableList()?.also { items -> items.add(TailingListItemModel(it)) }
        }
        super.submitList(listWithFooter) {
            submitting = false
            // The footer changed while this list was being committed, so submit it again
            if (pendingUpdate) {
                pendingUpdate = false
                // Resubmits the caller's list without its footer, so the footer is appended afresh
                // with the latest footerValue instead of being duplicated.
                submitList(list)
            }
        }
    }
}
