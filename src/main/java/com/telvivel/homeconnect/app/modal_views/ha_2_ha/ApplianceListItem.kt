/*
 * Holds one appliance row: an identifier used for diffing, display texts, an optional icon and the
 * button's click action.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.graphics.drawable.Drawable

data class ApplianceListItem(
    val identifier: String,
    val title: String,
    val description: String,
    val icon: Drawable?,
    val action: () -> Unit
)
