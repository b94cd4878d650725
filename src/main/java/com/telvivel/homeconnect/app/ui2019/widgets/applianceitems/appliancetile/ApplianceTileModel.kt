/*
 * Holds the data for one appliance tile: its texts and colours, image and logo, the actions run on
 * click and long click, its type, its accessibility data and an optional sort key.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.net.Uri
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Every field has a default, so a model built with no arguments is a demo tile whose actions do
 * nothing.
 */
data class ApplianceTileModel (
    val identifier: String = "",
    val title: String = "",
    @ColorInt val titleTextColor: Int = 0,
    val subTitle: String? = "",
    @ColorInt val subTitleTextColor: Int = 0,
    val image: Uri? = null,
    @ColorInt val imageOverlayColor: Int = 0,
    @DrawableRes val brandLogo: Int = 0,
    val isDemo: Boolean = true,
    val clickAction: (View) -> Unit = {},
    val clickTrackingAction: () -> Unit = {},
    val longClickAction: () -> Unit = {},
    val applianceTileType: ApplianceTileType = ApplianceTileType.TYPE_DEMO,
    val accessibilityData: ApplianceTileAccessibility? = null,
    /** Orders tiles that are listed together (demo appliances); null sorts first. */
    val sortKey: String? = null
)
