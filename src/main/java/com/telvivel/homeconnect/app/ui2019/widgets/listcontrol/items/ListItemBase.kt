/*
 * Declares the sealed base of list item models, holding each item's id and optional swipe model.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.SwipeableListItem

sealed class ListItemBase(open val itemId: String, override val swipeModel: ListControlListItemSwipeModel? = null) : SwipeableListItem
