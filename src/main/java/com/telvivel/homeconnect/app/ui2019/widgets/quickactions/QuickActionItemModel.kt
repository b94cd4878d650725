/*
 * Immutable snapshot of one quick action tile: its display values, its enabled state and the click
 * handler that the view holder attaches to the tile.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class QuickActionItemModel(
    val identifier: String,
    val icon: Drawable?,
    val title: String,
    val stateText: String?,
    @ColorInt val contentColor: Int,
    val bottomIndicatorVisible: Boolean,
    val enabled: Boolean,
    val clickAction: (View) -> Unit)
