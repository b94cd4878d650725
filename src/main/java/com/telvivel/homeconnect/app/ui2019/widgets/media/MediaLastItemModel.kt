/*
 * Holds the data needed to show one media entry: an optional media path and timestamp, three
 * optional meta-info slots, whether sharing is visible, and share and click callbacks that receive
 * a View.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.media

import android.view.View
import com.telvivel.homeconnect.app.ui2019.appliances.media.LastImageMetaInfo

data class MediaLastItemModel(
    val lastMediaPath: String?,
    val isShareVisible: Boolean,
    val shareAction: (View) -> Unit,
    val topLeftItem: LastImageMetaInfo?,
    val middleItem: LastImageMetaInfo?,
    val bottomLeftItem: LastImageMetaInfo?,
    val timestamp: String?,
    val clickAction: (View) -> Unit
)
