/*
 * Wraps a StandardTeaserModel as one entry of the controls recycler. The companion factory
 * inflates the standard teaser layout into a TeaserViewHolder, getViewType returns that factory's
 * id so the item is matched to it, and bindViewHolder then fills the holder from the model.
 * isSameType pairs entries by model id, and isContentSame compares only the brand image, main
 * image and title. equals and hashCode follow the whole model instead.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.StandardTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.TeaserViewHolder

class StandardTeaserViewItem(val model: StandardTeaserModel) : ControlsRecyclerItem {

    override fun getViewType(): Int {
        return factory.getViewTypeId()
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is StandardTeaserViewItem
                && model.id == itemToCompare.model.id
    }

    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is StandardTeaserViewItem
                && model.brandImageUrl == itemToCompare.model.brandImageUrl
                && model.mainImageUrl == itemToCompare.model.mainImageUrl
                && model.title == itemToCompare.model.title
    }

    /**
     * The base binding runs first, and the model is bound only when the holder is a
     * TeaserViewHolder. A holder of any other kind gets just the base binding.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        super.bindViewHolder(holder, defaultId)
        if (holder is TeaserViewHolder)
            holder.bindItemModel(model)
    }

    companion object {
        @JvmStatic
        val factory = object : ViewTypeFactory {
            // The factory instance's own hash identifies this view type
            override fun getViewTypeId(): Int =
                hashCode()

            override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val context = parent.context
                val view =
                    LayoutInflater.from(context).inflate(R.layout.widget_standard_teaser, parent, false)
                // Inflating with the parent as root but not attaching makes the parent generate
                // the view's layout params. For a RecyclerView parent these are
                // RecyclerView.LayoutParams, so the cast holds. Left, right and bottom get the
                // same space_m inset, and the top margin stays as the layout sets it.
                with(view.layoutParams as RecyclerView.LayoutParams) {
                    leftMargin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                    rightMargin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                    bottomMargin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                }
                return TeaserViewHolder(view)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass turns away null and every other item type before the cast below.
        // Equality then rests on the model alone, which matches hashCode.
        if (javaClass != other?.javaClass) return false

        other as StandardTeaserViewItem

        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

}
