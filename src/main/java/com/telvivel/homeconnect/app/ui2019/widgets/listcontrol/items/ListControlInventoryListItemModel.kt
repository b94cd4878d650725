package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.widgets.ProgressView
import rx.functions.Action0

/**
 * List item model for inventory list rows.
 */
data class ListControlInventoryListItemModel(
    override val itemId: String,
    val title: String,
    val description: String? = null,
    val icon: Drawable? = null,
    val colorHalfCircle: Int? = null,
    val progressState: ProgressView.State? = null,
    val progressIndetermined: Boolean? = null,
    val itemClickAction: Action0? = null,
    val contextMenuClickAction: Action0? = null,
    override val swipeModel: ListControlListItemSwipeModel? = null

) : ListItemBase(itemId, swipeModel)
