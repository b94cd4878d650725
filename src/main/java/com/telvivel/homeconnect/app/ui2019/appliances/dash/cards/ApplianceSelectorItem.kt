/*
 * Represents one row of a ControlsRecyclerItem list that shows an appliance selector. It carries
 * the tile models, the selected appliance id, a navigation entry and optional callbacks, and hands
 * them to a DashApplianceSelectorRecyclerView when bound. The shared companion factory builds the
 * holder and supplies the view type, so every instance reports the same type. A diffing caller can
 * use isSameType to match rows of this class and isContentSame to decide whether they differ.
 * Content equality checks the selected id, the navigation entry and each tile model field by
 * field, and ignores the callbacks.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector.DashApplianceSelectorItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector.DashApplianceSelectorRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory

class ApplianceSelectorItem(
    val model: List<DashApplianceSelectorItemModel>,
    val selectedItemId: String,
    val selectedItemFirstNavigationEntry: NavigationItemModel?,
    @VisibleForTesting val onTileSelected: ((id: String) -> Unit)?,
    @VisibleForTesting val onSelectedTilePressed: ((id: String, anchor: View) -> Unit)?,
    @VisibleForTesting val onLongClick: ((id: String) -> Unit)?,
    private val updateApplianceOrderAction: ((elementId: String, targetId: String) -> Unit)?
) : ControlsRecyclerItem {

    /**
     * Keeps the selector view typed, so bindViewHolder can reach its setters after the is-check
     * without a cast.
     */
    class SelectorViewHolder(
        val view: DashApplianceSelectorRecyclerView
    ) : RecyclerView.ViewHolder(view)

    companion object {

        val viewType: ViewTypeFactory = object : ViewTypeFactory {

            // The factory instance's own hash code serves as the view type id
            override fun getViewTypeId(): Int {
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val selectorView = DashApplianceSelectorRecyclerView(
                    parent.context
                )
                return SelectorViewHolder(selectorView).apply {
                    // The row fills the parent width and wraps its height; unlike the status,
                    // monitoring and notification cards, no margins are set here.
                    view.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
    }

    override fun getViewType(): Int {
        // Every ApplianceSelectorItem returns this same id, because all instances share the one
        // companion factory object.
        return viewType.getViewTypeId()
    }

    /**
     * The checks run left to right and stop at the first mismatch. Model lists go through
     * areModelListsEqual rather than List.equals, so only the properties named in areModelsEqual
     * count; items that differ only in their lambdas compare as the same content.
     */
    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is ApplianceSelectorItem
                && selectedItemId == itemToCompare.selectedItemId
                && areModelListsEqual(model, itemToCompare.model)
                && selectedItemFirstNavigationEntry == itemToCompare.selectedItemFirstNavigationEntry

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        @IdRes defaultId: Int
    ) {
        bindDefaults(holder, R.id.dash_appliance_selector_recycler_view)
        // A holder of any other type gets only the bindDefaults call above, and none of this
        // item's data or callbacks reach it.
        if (holder is SelectorViewHolder) {
            holder.view.let { view ->
                view.onTileSelected = onTileSelected
                view.onSelectedTilePressed = onSelectedTilePressed
                view.setElements(model)
                view.setSelectedApplianceId(selectedItemId)
                view.onLongClick = onLongClick
                view.updateApplianceOrderAction = updateApplianceOrderAction
            }
        }
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is ApplianceSelectorItem

    /**
     * The sizes are checked first so that newModelList[index] stays in range; two empty lists
     * compare equal because the fold starts at true. The fold visits every index, but once result
     * is false the && skips areModelsEqual. For example, with three tiles and a mismatch at index
     * 0, indices 1 and 2 are never compared.
     */
    private fun areModelListsEqual(
        oldModelList: List<DashApplianceSelectorItemModel>,
        newModelList: List<DashApplianceSelectorItemModel>
    ) =
        oldModelList.size == newModelList.size &&
                oldModelList.foldIndexed(true, { index, result, oldModel ->
                    result && areModelsEqual(
                        oldModel,
                        newModelList[index]
                    )
                })

    /**
     * Compares exactly these nine properties, so the model's own equals and any property not
     * listed here have no effect on the result.
     */
    private fun areModelsEqual(
        oldModel: DashApplianceSelectorItemModel,
        newModel: DashApplianceSelectorItemModel
    ) =
        (oldModel.identifier == newModel.identifier &&
                oldModel.title == newModel.title &&
                oldModel.titleColor == newModel.titleColor &&
                oldModel.subtitle == newModel.subtitle &&
                oldModel.subtitleColor == newModel.subtitleColor &&
                oldModel.image == newModel.image &&
                oldModel.imageOverlayColor == newModel.imageOverlayColor &&
                oldModel.brandLogo == newModel.brandLogo &&
                oldModel.isDemoAppliance == newModel.isDemoAppliance)
}
