/*
 * Status item holding an optional icon and zone text, shown as an icon-text view.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

@Keep
data class DashStatusActiveZonesItemModel(
    val icon: Drawable?,
    val zoneText: String?
) : DashStatusItemModel()
