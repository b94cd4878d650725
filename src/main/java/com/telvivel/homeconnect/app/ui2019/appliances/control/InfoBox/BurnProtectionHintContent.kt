/*
 * Supplies the title, icon and description shown by the burn protection hint view, each of them
 * nullable.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox

import android.graphics.drawable.Drawable

interface BurnProtectionHintContent {

    val title: String?

    val icon: Drawable?

    val description: String?

}
