/*
 * Wraps a StoryTeaserModel as a controls recycler entry, in the same way as the standard teaser
 * but with the story layout and a StoryTeaserViewHolder. getViewType hands out the shared factory
 * id, createViewHolder inflates the view and insets it, and bindViewHolder passes the model to the
 * holder. Identity comes from the model id. Content is judged by the brand image URL, main image
 * URL and title, which are read through the model's getter methods.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ViewTypeFactory
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserViewHolder

class StoryTeaserViewItem(val model: StoryTeaserModel) : ControlsRecyclerItem {

    override fun getViewType(): Int {
        return factory.getViewTypeId()
    }

    override fun isSameType(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is StoryTeaserViewItem
                && model.id == itemToCompare.model.id
    }

    /**
     * Model fields other than these three can differ while the content still counts as the same.
     */
    override fun isContentSame(itemToCompare: ControlsRecyclerItem): Boolean {
        return itemToCompare is StoryTeaserViewItem
                && model.getBrandImageUrl() == itemToCompare.model.getBrandImageUrl()
                && model.getMainImageUrl() == itemToCompare.model.getMainImageUrl()
                && model.title == itemToCompare.model.title
    }

    /**
     * The model is bound only after the base binding has run, and only into a
     * StoryTeaserViewHolder. Other holder types receive nothing from the model.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, defaultId: Int) {
        super.bindViewHolder(holder, defaultId)
        if (holder is StoryTeaserViewHolder) {
            holder.bind(model)
        }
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
                    LayoutInflater.from(context).inflate(R.layout.widget_story_teaser, parent, false)
                // The cast relies on the parent supplying RecyclerView.LayoutParams during
                // inflation. The three margins share the space_m dimension, and the top margin is
                // left untouched.
                with(view.layoutParams as RecyclerView.LayoutParams) {
                    leftMargin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                    rightMargin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                    bottomMargin = view.resources.getDimensionPixelSize(R.dimen.space_m)
                }
                return StoryTeaserViewHolder(view)
            }
        }
    }

    /**
     * Equality follows the whole model, unlike isSameType, which looks only at the id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StoryTeaserViewItem

        if (model != other.model) return false

        return true
    }

    /**
     * Hashing the model keeps equal items, which have equal models, producing equal hashes.
     */
    override fun hashCode(): Int {
        return model.hashCode()
    }

}
