/*
 * Holds the fixed data for one program tile in a list control, and passes its id and optional
 * swipe model on to ListItemBase.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.utils.Marker

/**
 * Because this is a data class, equals and copy cover every constructor value, including the
 * clickAction lambda, which compares by reference.
 */
@Marker
data class ProgramTileEntryModel(
    val id: String,
    val title: String,
    val description: String,
    val accessibilityDescription: String,
    val programTimestamp: String?,
    val enabled: Boolean,
    val selected: Boolean = false,
    val clickAction: (View) -> Unit,
    val drawableIcon: Drawable? = null,
    @ColorInt val tintColor: Int = 0,
    val rightDrawableIcon: Drawable? = null,
    val profileName: String? = null,
    override val swipeModel: ListControlListItemSwipeModel? = null
) : ListItemBase(id, swipeModel)
