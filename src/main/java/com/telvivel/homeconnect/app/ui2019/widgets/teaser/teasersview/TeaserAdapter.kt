/*
 * Shows a list of TeaserItem values in a RecyclerView using three kinds of view holder.
 * getItemViewType maps each item's teaserType to one of the ViewTypes constants.
 * onCreateViewHolder turns that constant into a holder, and onBindViewHolder passes the item to
 * the matching holder. ListAdapter holds the list and applies updates by diffing with
 * TeaserDiffCallback.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserView
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.StandardTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.TeaserViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserViewHolder

class TeaserAdapter : ListAdapter<TeaserItem, RecyclerView.ViewHolder>(TeaserDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // Each of the three enum values maps to its own view-type constant, and onCreateViewHolder
        // relies on getting one of these.
        when (getItem(position).teaserType) {
            TeaserTypeEnum.STANDARD_TEASER -> return STANDARD_VIEW_TYPE
            TeaserTypeEnum.STORY_TEASER -> return STORY_VIEW_TYPE
            TeaserTypeEnum.CAROUSEL_TEASER -> return CAROUSEL_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // A branch binds only when both the holder and the item have the expected types; any other
        // pairing matches no branch and leaves the holder as it was.
        when {
            holder is TeaserViewHolder && item is StandardTeaserModel -> holder.bindItemModel(item)
            holder is StoryTeaserViewHolder && item is StoryTeaserModel -> holder.bind(item)
            holder is CarouselTeaserViewHolder && item is CarouselTeaserModel -> holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            STANDARD_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_standard_teaser, parent, false)
                TeaserViewHolder(view)
            }
            STORY_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_story_teaser, parent, false)
                StoryTeaserViewHolder(view)
            }
            CAROUSEL_VIEW_TYPE -> {
                // The carousel view is built in code instead of inflated, so it needs RecyclerView
                // layout params here: full parent width, with height wrapping its content.
                val view = CarouselTeaserView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                CarouselTeaserViewHolder(view)
            }
            else -> throw Exception("TeaserType not Implemented on View")
        }

    }


}
