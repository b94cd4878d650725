/*
 * Tells ListAdapter how to diff two teaser lists: items match by id, and matched items count as
 * unchanged only when the fields they display are equal.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import androidx.recyclerview.widget.DiffUtil
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaser
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.TeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaser

class TeaserDiffCallback : DiffUtil.ItemCallback<TeaserItem>() {
    override fun areItemsTheSame(oldItem: TeaserItem, newItem: TeaserItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: TeaserItem, newItem: TeaserItem): Boolean {

        // Contents are compared only when both items are the same one of three model kinds.
        // StoryTeaser exposes its URLs through getter functions, and only TeaserModel also
        // compares buttonText. A mixed pair, or any other kind, returns false, so DiffUtil treats
        // it as changed and rebinds it.
        return when {
            (oldItem is TeaserModel && newItem is TeaserModel) -> {
                oldItem.title == newItem.title && oldItem.mainImageUrl == newItem.mainImageUrl &&
                        oldItem.brandImageUrl == newItem.brandImageUrl && oldItem.buttonText == newItem.buttonText
            }
            oldItem is StoryTeaser && newItem is StoryTeaser -> {
                oldItem.title == newItem.title && oldItem.getMainImageUrl() == newItem.getMainImageUrl() &&
                        oldItem.getBrandImageUrl() == newItem.getBrandImageUrl()
            }
            oldItem is CarouselTeaser && newItem is CarouselTeaser -> {
                oldItem.title == newItem.title && oldItem.mainImageUrl == newItem.mainImageUrl &&
                        oldItem.brandImageUrl == newItem.brandImageUrl
            }
            else -> false
        }
    }

}
