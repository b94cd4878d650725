/*
 * Represents a dashboard row that shows guided recipe monitoring in a GuidedRecipeMonitoringView.
 * A companion factory creates the holder with side and bottom margins and provides a view type
 * shared by all instances. bindViewHolder pushes the single model into the view with setModel.
 * Content equality rests on the model alone, so resourceHelper plays no part when rows are
 * compared.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.GuidedRecipeMonitoringView
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.GuidedRecipeMonitoringViewItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper

class GuidedRecipeMonitoringItem(
    val model: GuidedRecipeMonitoringViewItemModel,
    val resourceHelper: ResourceHelper
) : ControlsRecyclerItem {

    class MonitoringViewHolder(
        val view: GuidedRecipeMonitoringView
    ) : RecyclerView.ViewHolder(view)

    companion object {

        val viewType: ViewTypeFactory = object : ViewTypeFactory {

            // The factory instance's own hash code serves as the view type id
            override fun getViewTypeId(): Int {
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view = GuidedRecipeMonitoringView(parent.context)
                // The same space_m pixel value is used for the left, right and bottom margins; the
                // top margin stays zero.
                val margin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                val margins = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = margin
                    rightMargin = margin
                    bottomMargin = margin
                }
                return MonitoringViewHolder(view).apply { view.layoutParams = margins }
            }
        }
    }

    override fun getViewType(): Int {
        // The id is the companion factory's hash code, so it is the same for every
        // GuidedRecipeMonitoringItem and differs only between factory objects.
        return viewType.getViewTypeId()
    }

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        if (itemToCompare is GuidedRecipeMonitoringItem) {
            // Delegates to GuidedRecipeMonitoringViewItemModel.equals; an item of any other class
            // always counts as different content.
            model == itemToCompare.model
        } else {
            false
        }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        defaultId: Int
    ) {
        // bindDefaults receives the monitoring view's resource id. A holder of another type gets
        // only this call and no model.
        bindDefaults(holder, R.id.dash_appliance_guided_monitoring_view)
        if (holder is MonitoringViewHolder) {
            holder.view.setModel(model)
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is GuidedRecipeMonitoringItem
}
