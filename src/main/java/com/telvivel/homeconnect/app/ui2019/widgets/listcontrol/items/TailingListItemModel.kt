package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import androidx.annotation.StringRes

/**
 * Models a single item of a scrollable list
 *
 * @property tailingTextId String id for the tailing text item.
 */
data class TailingListItemModel(
  @StringRes val tailingTextId: Int
) : ListItemBase(itemId = "tailingItemId") {

  /**
   * Named ListControlTailingListItemModel in the output, not the class name, so log text differs
   * from the type.
   */
  override fun toString(): String = "ListControlTailingListItemModel(tailingTextId=$tailingTextId)"
}
