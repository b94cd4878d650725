/*
 * Declares what a story teaser item provides: a title, optional main and brand image URLs, and a
 * click action.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.story

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem

interface StoryTeaser : TeaserItem{
    fun getMainImageUrl(): String?
    fun getBrandImageUrl(): String?
    fun getMainClickAction(): () -> Unit
    val title: String
}
