/*
 * Contract for one carousel teaser: its title, optional main and brand image URLs, and its click
 * action.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem

interface CarouselTeaser : TeaserItem {

    val title: String

    val mainImageUrl: String?
    val mainClickAction: () -> Unit

    val brandImageUrl: String?
}
