package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.graphics.drawable.Drawable
import rx.functions.Action0

/**
 * Models a single item of a scrollable list
 *
 * @property itemId Unique identifier for this list item.
 * @property title main item title
 * @property description main item description
 * @property powerModeIcon displays an icon indicating how this item is powered.
 * @property itemClickAction click action executed if the item is clicked.
 * @property contextMenuClickAction click action executed if the item's context menu is clicked.
 */
data class TaskPlanningListItemModel(
  override val itemId: String,
  val title: String,
  val description: String,
  val powerModeIcon: Drawable? = null,
  val itemClickAction: Action0? = null,
  val contextMenuClickAction: Action0? = null
) : ListItemBase(itemId) {

  /**
   * Written out by hand to print the ListControl prefix instead of the class name; drawables and
   * actions appear only through their own toString.
   */
  override fun toString(): String =
    "ListControlTaskPlanningListItemModel(itemId=" + itemId + ", title=" + title + ", description=" + description +
      ", powerModeIcon=" + powerModeIcon + ", itemClickAction=" + itemClickAction +
      ", contextMenuClickAction=" + contextMenuClickAction + ")"
}
