/*
 * Immutable entry that the adapter holds and binds. teaserType defaults to CAROUSEL_TEASER. Being
 * a data class, its equality also compares the click lambda.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum

data class CarouselTeaserRecyclerEntryModel(

    override val id: String,
    override val title: String,
    override val mainImageUrl: String?,
    override val mainClickAction: () -> Unit,
    override val brandImageUrl: String?,
    override val teaserType: TeaserTypeEnum = TeaserTypeEnum.CAROUSEL_TEASER

) : CarouselTeaser
