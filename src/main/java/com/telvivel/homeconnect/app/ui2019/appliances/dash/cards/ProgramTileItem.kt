/*
 * Presents one ProgramTileModel as a full-width program tile in a controls recycler list. A
 * companion factory creates a ProgramTileView inside a ProgramTileViewHolder. The factory's id
 * serves both as the holder's view type and as each item's getViewType result. bindViewHolder
 * applies bindDefaults with the favourite-programs resource id, then calls bind on the view with
 * the model. isSameType matches by class, and isContentSame additionally compares models.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.view.ProgramTileView

class ProgramTileItem(
    val model: ProgramTileModel
) : ControlsRecyclerItem {

    companion object {
        val itemFactory: ViewTypeFactory = object :
            ViewTypeFactory {
            override fun getViewTypeId(): Int {
                // Because the anonymous object does not override hashCode, this is its identity
                // hash, which is constant for the process.
                return hashCode()
            }

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view =
                    ProgramTileView(parent.context)
                return ProgramTileViewHolder(view).apply {
                    // this.view is the holder's view property, which is the same object as the
                    // local view created just above.
                    this.view.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only a bottom margin of space_s is applied. The sides stay at zero, so
                        // the tile spans the full parent width.
                        bottomMargin =
                            view.resources.getDimensionPixelSize(R.dimen.space_s)
                    }
                }
            }
        }
    }

    override fun getViewType(): Int = itemFactory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        if (itemToCompare is ProgramTileItem) {
            // Equal models mean equal content, judged by the model's equals. Any other item type
            // gives false.
            model == itemToCompare.model
        } else {
            false
        }


    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is ProgramTileItem

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // defaultId is ignored in favour of this fixed resource id.
        bindDefaults(holder, R.id.dash_appliance_favorite_programs)

        (holder as? ProgramTileViewHolder)?.run {
            view.bind(model)
        }
    }

    class ProgramTileViewHolder(val view: ProgramTileView) : RecyclerView.ViewHolder(view)
}
