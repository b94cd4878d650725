package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import rx.functions.Action0

/**
 * List item model for play list rows.
 */
data class ListControlPlayListItemModel(
        override val itemId: String,
        val enabled: Boolean,
        val beverageIcon: Drawable? = null,
        val nameLabel: String,
        val optionsLabel: String? = null,
        val endIcon: Triple<Drawable, String, Action0>? = null,
        val statusLabel: String? = null,
        val progressValue: Int? = null,
        val actionButton: Triple<String, Boolean, Action0>? = null,
        override val swipeModel: ListControlListItemSwipeModel? = null
) : ListItemBase(itemId, swipeModel)
