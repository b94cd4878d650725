/*
 * Integer view-type ids shared by the adapter and the spacing decoration.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

const val STANDARD_VIEW_TYPE = 1
const val STORY_VIEW_TYPE = 2
const val CAROUSEL_VIEW_TYPE = 3
