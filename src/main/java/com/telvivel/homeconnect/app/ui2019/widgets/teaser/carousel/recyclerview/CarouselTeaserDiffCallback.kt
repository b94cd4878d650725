/*
 * Tells ListAdapter how to diff carousel entries: rows are matched by id, and a matched row is
 * redrawn only when its title or either image URL changes.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import androidx.recyclerview.widget.DiffUtil

class CarouselTeaserDiffCallback : DiffUtil.ItemCallback<CarouselTeaserRecyclerEntryModel>() {

    override fun areItemsTheSame(
        oldItem: CarouselTeaserRecyclerEntryModel,
        newItem: CarouselTeaserRecyclerEntryModel
    ) =
        oldItem.id == newItem.id

    /**
     * mainClickAction is not compared, so a list that differs only in click lambdas causes no
     * rebind and keeps the old listener.
     */
    override fun areContentsTheSame(
        oldItem: CarouselTeaserRecyclerEntryModel,
        newItem: CarouselTeaserRecyclerEntryModel
    ) =
        oldItem.title == newItem.title &&
            oldItem.mainImageUrl == newItem.mainImageUrl &&
            oldItem.brandImageUrl == newItem.brandImageUrl
}
