/*
 * Holds an optional label, icon drawable and value. toString reports the name
 * LastImageMetaInfoData.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.graphics.drawable.Drawable

data class LastImageMetaInfo(
    val label: String?,
    val icon: Drawable?,
    val value: String?
) {
    override fun toString(): String {
        return "LastImageMetaInfoData(label=$label, icon=$icon, value=$value)"
    }
}
