/*
 * Presents a MonitoringViewItemModel as a full-width card in a controls recycler list, inset by a
 * standard margin. The companion factory creates a MonitoringView inside a MonitoringViewHolder,
 * and getViewType reports the factory's id so items and holders carry the same value. On bind,
 * bindDefaults receives the monitoring view's resource id, and the model then reaches the view
 * through setModel. Identity is split: isSameType is decided by class, isContentSame by model
 * equality.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.MonitoringView
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.MonitoringViewItemModel

class MonitoringItem(val model: MonitoringViewItemModel) : ControlsRecyclerItem {
    companion object {
        val itemFactory: ViewTypeFactory =
            object : ViewTypeFactory {
                // Identity hash code of the single factory instance. It is stable for the process
                // and shared by every MonitoringItem.
                override fun getViewTypeId(): Int = hashCode()

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    val view =
                        MonitoringView(parent.context)
                    return MonitoringViewHolder(view).apply {
                        view.layoutParams =
                            RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Left, right and bottom all read the space_m dimension, turned
                                // into whole pixels by getDimensionPixelSize. The top margin stays
                                // at zero, so the gap between stacked cards comes only from each
                                // card's bottom margin.
                                leftMargin =
                                    view.resources.getDimensionPixelSize(R.dimen.space_m)
                                rightMargin =
                                    view.resources.getDimensionPixelSize(R.dimen.space_m)
                                bottomMargin =
                                    view.resources.getDimensionPixelSize(R.dimen.space_m)
                            }
                    }
                }
            }
    }

    override fun getViewType(): Int = itemFactory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        if (itemToCompare is MonitoringItem) {
            // Delegates to the model's equals. Two items holding equal models count as unchanged
            // even if they are different instances.
            model == itemToCompare.model
        } else {
            false
        }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is MonitoringItem

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // Passes this card's fixed resource id rather than defaultId, and does so before the
        // holder type is checked.
        bindDefaults(holder, R.id.dash_appliance_monitoring_view)

        (holder as? MonitoringViewHolder)?.run {
            // If the holder is not a MonitoringViewHolder, as? yields null and this block is
            // skipped without an exception.
            view.setModel(model)
        }
    }

    class MonitoringViewHolder(val view: MonitoringView) : RecyclerView.ViewHolder(view)
}
