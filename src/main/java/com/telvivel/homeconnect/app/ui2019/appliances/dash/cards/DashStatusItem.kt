/*
 * Represents a dashboard row that lists status entries in a DashStatusView. A shared companion
 * factory creates the holder and gives one view type for all instances. bindViewHolder passes the
 * whole status list to setStatusItems. isSameType matches any DashStatusItem, and isContentSame
 * reports a difference only when the status list changes.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusView
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

class DashStatusItem(
    val model: List<DashStatusItemModel>
) :
    ControlsRecyclerItem {

    class StatusViewHolder(
        val view: DashStatusView
    ) : RecyclerView.ViewHolder(view)

    companion object {

        val viewType: ViewTypeFactory = object : ViewTypeFactory {

            // The factory instance's own hash code serves as the view type id
            override fun getViewTypeId(): Int {
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view = DashStatusView(parent.context)
                // One space_m dimension, converted to pixels, becomes the left, right and bottom
                // margin. The top margin stays at the LayoutParams default of zero.
                val margin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                val margins = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = margin
                    rightMargin = margin
                    bottomMargin = margin
                }
                return StatusViewHolder(view).apply { view.layoutParams = margins }
            }
        }
    }

    override fun getViewType(): Int {
        return viewType.getViewTypeId()
    }

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        if (itemToCompare is DashStatusItem) {
            // List equality compares elements pairwise and in order using
            // DashStatusItemModel.equals. Lists of different sizes, or the same entries in a
            // different order, therefore count as changed.
            model == itemToCompare.model
        } else {
            false
        }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        defaultId: Int
    ) {
        bindDefaults(holder, R.id.dash_appliance_selector_recycler_view)
        if (holder is StatusViewHolder) {
            // The whole list is replaced on every bind; when the holder is not a StatusViewHolder,
            // only bindDefaults has run.
            holder.view.setStatusItems(model)
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is DashStatusItem
}
