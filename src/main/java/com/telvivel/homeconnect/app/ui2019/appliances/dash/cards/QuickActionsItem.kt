/*
 * Presents a list of QuickActionItemModel entries as a single row in a controls recycler list,
 * backed by one QuickActionsControl. The companion factory creates the control and wraps it in a
 * QuickActionsViewHolder. Its identity-hash id is what getViewType returns. Binding applies
 * bindDefaults with the quick-actions resource id and then passes the whole list to the control.
 * Content comparison is done on the list as a whole.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionsControl

class QuickActionsItem(
    val models: List<QuickActionItemModel>
) : ControlsRecyclerItem {

    companion object {
        val itemFactory: ViewTypeFactory = object :
            ViewTypeFactory {
            override fun getViewTypeId(): Int {
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                // Unlike the other cards, no layout params are set here. Sizing and margins are
                // left to the defaults the RecyclerView's layout manager supplies when the view is
                // attached.
                val view = QuickActionsControl(parent.context)
                return QuickActionsViewHolder(view)
            }
        }
    }

    override fun getViewType(): Int = itemFactory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        if (itemToCompare is QuickActionsItem) {
            // List equality requires the same size and pairwise equal elements in the same order.
            // Reordering the actions therefore counts as a change, and two empty lists count as
            // equal.
            models == itemToCompare.models
        } else {
            false
        }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is QuickActionsItem

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // The fixed quick-actions id is passed, not defaultId.
        bindDefaults(holder, R.id.dash_appliance_quick_actions)

        (holder as? QuickActionsViewHolder)?.run {
            // The full list is handed over in one call, whatever its size.
            view.setItemModels(models)
        }
    }

    class QuickActionsViewHolder(val view: QuickActionsControl) : RecyclerView.ViewHolder(view)
}
