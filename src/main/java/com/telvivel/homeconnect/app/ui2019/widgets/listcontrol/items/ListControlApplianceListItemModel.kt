/*
 * Holds the data for one appliance row: optional title, description and icon, an enabled flag, and
 * an RxJava Action0 to run on click.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.graphics.drawable.Drawable
import rx.functions.Action0

internal data class ListControlApplianceListItemModel(
    override val itemId: String,
    val title: String? = null,
    val description: String? = null,
    val icon: Drawable? = null,
    val enabled: Boolean,
    val itemClickAction: Action0
) : ListItemBase(itemId)
