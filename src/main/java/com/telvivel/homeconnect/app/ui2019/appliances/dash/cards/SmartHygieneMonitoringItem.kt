/*
 * Presents a SmartHygieneMonitoringViewItemModel as an inset, full-width card in a controls
 * recycler list. Each item also carries a ResourceHelper alongside its model. The companion
 * factory creates a SmartHygieneMonitoringView inside a SmartHygieneViewHolder with fixed layout
 * params, and its id is returned from getViewType. On bind, bindDefaults receives the
 * smart-hygiene resource id, and the model is then set on the view. isSameType compares only
 * classes, and isContentSame compares only models, so the resourceHelper has no bearing on either
 * answer.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.SmartHygieneMonitoringView
import com.telvivel.homeconnect.app.ui2019.widgets.monitoringview.SmartHygieneMonitoringViewItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper

class SmartHygieneMonitoringItem(
    val model: SmartHygieneMonitoringViewItemModel,
    val resourceHelper: ResourceHelper
) : ControlsRecyclerItem {
    companion object {
        val itemFactory: ViewTypeFactory =
            object : ViewTypeFactory {
                // The id is this factory object's identity hash, constant for the process and
                // common to every SmartHygieneMonitoringItem.
                override fun getViewTypeId(): Int = hashCode()

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    val view = SmartHygieneMonitoringView(parent.context)
                    return SmartHygieneViewHolder(view).apply {
                        // this.view refers to the holder's view property, which is the same
                        // SmartHygieneMonitoringView built on the previous line.
                        this.view.layoutParams =
                            RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // Each of the three margins is space_m rounded to whole pixels by
                                // getDimensionPixelSize. The top margin is left at zero, so
                                // vertical spacing comes from the bottom margin alone.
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
        if (itemToCompare is SmartHygieneMonitoringItem) {
            // Model equals decides the result. Two items with equal models but different
            // resourceHelper instances still count as the same content.
            model == itemToCompare.model
        } else {
            false
        }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is SmartHygieneMonitoringItem

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // Runs before the holder type check, using this card's fixed id instead of defaultId.
        bindDefaults(holder, R.id.dash_appliance_smart_hygiene_monitoring_view)

        (holder as? SmartHygieneViewHolder)?.run {
            // Reached only when the holder is a SmartHygieneViewHolder. Otherwise as? yields null
            // and the model is not set.
            view.setModel(model)
        }
    }

    class SmartHygieneViewHolder(val view: SmartHygieneMonitoringView) : RecyclerView.ViewHolder(view)
}
