/*
 * Wraps an ApplianceTileControl as a single list row: the factory builds the control in code with
 * no layout inflation, and binding hands it the tile models and an optional reorder callback. The
 * diff treats any two selector items as the same row and redraws it when the model list differs.
 */
package com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileControl
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

/**
 * Item showing the appliance tiles of [model] in an [ApplianceTileControl].
 */
class HomeApplianceSelectorViewItem(val model: List<ApplianceTileModel>,
                                    val updateApplianceOrderAction: ((String, String) -> Unit)? = null) : ControlsRecyclerItem {

    companion object {
        val factory = object : ViewTypeFactory {
            // The anonymous factory object's identity hash serves as the view type shared by every
            // selector item.
            override fun getViewTypeId() = hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val tileControl = ApplianceTileControl(parent.context)
                return ApplianceSelectorViewHolder(tileControl)
            }
        }
    }

    override fun getViewType() = factory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        // List equality checks size, order and each ApplianceTileModel's equals, so the same tiles
        // in a new order count as changed content.
        val isSameItem = itemToCompare is HomeApplianceSelectorViewItem
                && model == itemToCompare.model

        return isSameItem
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        super.bindViewHolder(holder, R.id.dash_home_selector_recycler_view)
        if (holder is ApplianceSelectorViewHolder) {
            holder.view.setItemModels(model)
            // Assigned even when null, so a recycled control drops any callback left by the
            // previous item.
            holder.view.updateApplianceOrderAction = updateApplianceOrderAction
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is HomeApplianceSelectorViewItem
    }

    class ApplianceSelectorViewHolder(val view: ApplianceTileControl) : RecyclerView.ViewHolder(view)
}
