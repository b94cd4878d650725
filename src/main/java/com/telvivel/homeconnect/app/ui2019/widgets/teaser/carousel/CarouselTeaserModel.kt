/*
 * Holds one carousel teaser's id, title and entry list as an immutable value; the view reads the
 * title and list through the CarouselTeaser interface when binding.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaserRecyclerEntryModel

/**
 * teaserType defaults to CAROUSEL_TEASER, so callers normally pass only id, title and entries.
 */
data class CarouselTeaserModel(override val id: String,
                               override val title: String,
                               private val carouselTeaserRecyclerEntryList: List<CarouselTeaserRecyclerEntryModel>,
                               override val teaserType: TeaserTypeEnum = TeaserTypeEnum.CAROUSEL_TEASER
): CarouselTeaser {
    override fun getCarouselTeasers(): List<CarouselTeaserRecyclerEntryModel> = carouselTeaserRecyclerEntryList
}
