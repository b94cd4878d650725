/*
 * Data for one standard teaser. mainClickAction is required, while the button text and its action
 * are optional. teaserType defaults to STANDARD_TEASER. Data class equality also compares both
 * click actions.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard

import com.telvivel.homeconnect.app.ui2019.widgets.teaser.TeaserTypeEnum
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class StandardTeaserModel(
    override val id: String,
    override val title: String,
    override val category: String,
    override val mainImageUrl: String?,
    override val mainClickAction: () -> Unit,
    override val brandImageUrl: String?,
    override val buttonText: String?,
    override val buttonClickAction: (() -> Unit)?,
    override val teaserType: TeaserTypeEnum = TeaserTypeEnum.STANDARD_TEASER
) : TeaserModel
