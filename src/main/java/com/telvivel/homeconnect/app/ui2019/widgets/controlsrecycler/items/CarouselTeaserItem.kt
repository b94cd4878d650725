/*
 * A carousel teaser row for ControlsAdapter. Its shared factory wraps a new CarouselTeaserView in
 * a CarouselTeaserViewHolder, and binding hands the model to that holder. Identity is the model's
 * id and content is model equality, so a changed model with the same id is rebound in place rather
 * than removed and reinserted.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserView
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserViewHolder

/**
 * A carousel teaser row; the id gives identity and the whole model is the content.
 */
class CarouselTeaserItem(val model: CarouselTeaserModel) : ControlsRecyclerItem {

    /**
     * All carousel items report the one factory's id, so they share a view type and a pool of
     * recycled holders.
     */
    override fun getViewType(): Int = factory.getViewTypeId()

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is CarouselTeaserItem && model.id == itemToCompare.model.id

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean =
        itemToCompare is CarouselTeaserItem && model == itemToCompare.model

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        super.bindViewHolder(holder, defaultId)
        // A holder of any other type only gets the default id and no model.
        if (holder is CarouselTeaserViewHolder) {
            holder.bind(model)
        }
    }

    companion object {
        @JvmStatic
        val factory = object : ViewTypeFactory {
            // The factory's hash code serves as the view type id; it stays the same for this one
            // object while the process runs.
            override fun getViewTypeId(): Int = hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val view = CarouselTeaserView(parent.context)
                // The space_m bottom margin puts a gap below each teaser.
                view.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = parent.resources.getDimensionPixelSize(R.dimen.space_m) }
                return CarouselTeaserViewHolder(view)
            }
        }
    }
}
