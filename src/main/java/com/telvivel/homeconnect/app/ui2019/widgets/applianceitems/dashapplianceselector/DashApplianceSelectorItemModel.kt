/*
 * Holds the display data for one selector tile; identifier is what adapter lookups and long-click
 * callbacks report, and null colours leave text colours unchanged.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.net.Uri
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class DashApplianceSelectorItemModel(
    val identifier: String,
    val title: String,
    @ColorInt val titleColor: Int?,
    val subtitle: String?,
    @ColorInt val subtitleColor: Int?,
    val image: Uri?,
    @ColorInt val imageOverlayColor: Int,
    @DrawableRes val brandLogo: Int,
    val isDemoAppliance: Boolean
)
