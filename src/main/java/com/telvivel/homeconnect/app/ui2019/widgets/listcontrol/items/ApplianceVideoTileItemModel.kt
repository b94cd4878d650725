/*
 * Holds the data for one video tile in an appliance video list: its text fields, preview image,
 * download state, and optional click, swipe and share handling.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel

/**
 * shareAction is nullable whether or not isShareEnabled is true, so callers must null-check it.
 */
data class ApplianceVideoTileItemModel(
    val id: String,
    val enabled: Boolean,
    val clickAction: (View) -> Unit,
    val title: String?,
    val programDuration: String?,
    val videoLength: String?,
    val previewImage: String? = null,
    val isDownloading: Boolean,
    val isDownloaded: Boolean,
    override val swipeModel: ListControlListItemSwipeModel? = null,
    val isShareEnabled: Boolean = false,
    val shareAction: ((View) -> Unit)? = null
) : ListItemBase(id, swipeModel)
