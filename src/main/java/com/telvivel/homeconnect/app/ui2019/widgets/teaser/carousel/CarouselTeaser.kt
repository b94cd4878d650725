/*
 * Declares what a carousel teaser item adds to a teaser: a title and the ordered entries that its
 * inner recycler view displays.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaserRecyclerEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem

interface CarouselTeaser: TeaserItem {
    fun getCarouselTeasers(): List<CarouselTeaserRecyclerEntryModel>
    val title: String
}
