/*
 * Common shape of a teaser: a string id and its kind.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum

interface TeaserItem {
    val id : String
    val teaserType: TeaserTypeEnum
}
