/*
 * Adds to TeaserItem the teaser texts, optional image URLs, a required main action and an optional
 * button.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem

interface TeaserModel : TeaserItem {
    val title: String
    val category: String
    val mainImageUrl: String?
    val mainClickAction: () -> Unit
    val brandImageUrl: String?
    val buttonText: String?
    val buttonClickAction: (() -> Unit)?
}
