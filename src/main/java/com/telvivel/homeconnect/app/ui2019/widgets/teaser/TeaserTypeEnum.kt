/*
 * Lists the three kinds a teaser item can be.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser

enum class TeaserTypeEnum {
    STANDARD_TEASER,
    STORY_TEASER,
    CAROUSEL_TEASER
}
