/*
 * Status item holding an optional icon and temperature text, shown as an icon-text view.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

@Keep
data class DashStatusTemperatureItemModel(
    val icon: Drawable?,
    val temperature: String?
) : DashStatusItemModel()
