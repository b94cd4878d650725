package com.telvivel.homeconnect.app.ui2019.widgets.teaser.c

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.utils.Marker

/**
 * Only the id, title and image URLs are readable; the click action is exposed as a getter.
 */
@Marker
data class StoryTeaserModel(private val id: String,
                            override val title: String,
                            private val mainImageUrl: String?,
                            private val mainClickAction: () -> Unit,
                            private val brandImageUrl: String?,
                            private val teaserType: TeaserTypeEnum = TeaserTypeEnum.STORY_TEASER
) : StoryTeaser {

    override fun getMainImageUrl(): String? = mainImageUrl
    override fun getId(): String = id
    override fun getMainClickAction(): () -> Unit = mainClickAction
    override fun getBrandImageUrl(): String? = brandImageUrl
    override fun getTeaserType(): TeaserTypeEnum = teaserType
}
