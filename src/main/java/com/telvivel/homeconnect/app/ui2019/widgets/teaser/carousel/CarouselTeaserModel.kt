package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaserEntryModel

data class CarouselTeaserModel(private val id: String,
                               override val title: String,
                               private val carouselTeaserRecyclerEntryList: List<CarouselTeaserEntryModel>,
                               private val teaserType: TeaserTypeEnum = TeaserTypeEnum.CAROUSEL_TEASER
): CarouselTeaser {
    /**
     * Narrows the return type to the concrete entry model; the list is returned as passed, not
     * copied.
     */
    override fun getCarouselTeasers(): List<CarouselTeaserEntryModel> = carouselTeaserRecyclerEntryList
    override fun getId(): String = id
    override fun getTeaserType(): TeaserTypeEnum = teaserType
}
