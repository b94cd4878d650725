/*
 * Presents a MediaLastItemModel as one full-width row in a controls recycler list. A single
 * companion factory builds a MediaLastItemView, wraps it in a MediaLastItemViewHolder and reports
 * the view type id. Each item hands that same id back from getViewType. bindViewHolder first
 * applies bindDefaults with this card's resource id and then passes the model to the view.
 * isSameType matches any MediaLastItem by class alone, while isContentSame also requires equal
 * models.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.media.MediaLastItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.media.MediaLastItemView

class MediaLastItem(val model: MediaLastItemModel) : ControlsRecyclerItem {
    companion object {
        val itemFactory: ViewTypeFactory =
            object : ViewTypeFactory {
                // The id is the identity hash code of this one shared factory object, so it stays
                // fixed for as long as the process runs.
                override fun getViewTypeId(): Int = hashCode()

                override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                    val view =
                        MediaLastItemView(parent.context)
                    return MediaLastItemViewHolder(view).apply {
                        // Width fills the parent and height wraps the content, with no margins.
                        view.layoutParams =
                            RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    }
                }
            }
    }

    override fun getViewType(): Int = itemFactory.getViewTypeId()

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        if (itemToCompare is MediaLastItem) {
            // Relies on the model class's equals.
            model == itemToCompare.model
        } else {
            false
        }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is MediaLastItem

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        // The defaultId argument is not used; this card's own id goes to bindDefaults. That call
        // comes before the cast, so it still runs when the holder is some other type and model
        // binding is skipped.
        bindDefaults(holder, R.id.dash_appliance_media_last_item)

        (holder as? MediaLastItemViewHolder)?.run {
            view.bindModel(model)
        }
    }

    class MediaLastItemViewHolder(val view: MediaLastItemView) : RecyclerView.ViewHolder(view)
}
