package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.net.Uri
import android.view.View
import androidx.annotation.k
import androidx.annotation.q

/**
 * Defaults describe a demo tile with an empty identifier, and every action does nothing.
 */
data class ApplianceTileModel (
    val identifier: String = "",
    val title: String = "",
    @k val titleTextColor: Int = 0,
    val subTitle: String? = "",
    @k val subTitleTextColor: Int = 0,
    val image: Uri? = null,
    @k val imageOverlayColor: Int = 0,
    @q val brandLogo: Int = 0,
    val isDemo: Boolean = true,
    val clickAction: (View) -> Unit = {},
    val clickTrackingAction: () -> Unit = {},
    val longClickAction: () -> Unit = {},
    val applianceTileType: ApplianceTileType = ApplianceTileType.TYPE_DEMO,
    val accessibilityData: ApplianceTileAccessibility? = null
)
