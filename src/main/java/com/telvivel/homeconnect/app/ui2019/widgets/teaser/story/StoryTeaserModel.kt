/*
 * Holds one story teaser's data as a value and exposes the image URLs and click action through the
 * StoryTeaser getters that the view holder reads.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.story

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class StoryTeaserModel(override val id: String,
                            override val title: String,
                            private val mainImageUrl: String?,
                            private val mainClickAction: () -> Unit,
                            private val brandImageUrl: String?,
                            override val teaserType: TeaserTypeEnum = TeaserTypeEnum.STORY_TEASER
) : StoryTeaser {

    override fun getMainImageUrl(): String? = mainImageUrl
    override fun getMainClickAction(): () -> Unit = mainClickAction
    override fun getBrandImageUrl(): String? = brandImageUrl
}
