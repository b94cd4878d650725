/*
 * Holds what one easy-list row needs: a title, enabled and checked flags, the selection mode, and
 * a click callback. Its hand-written equals and hashCode replace the data-class versions so that
 * two items compare equal on id, title, enabled and checked alone.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

/**
 * copy and toString are still generated from all six properties, including the ones that equals
 * leaves out.
 */
data class ListControlEasyListItemModel(override val itemId: String,
                                        /**
                                         * Text to be displayed for an item
                                         */
                                        val title: String,
                                        val enabled: Boolean = true,
                                        val checked: Boolean = false,
                                        /**
                                         * Checkbox-like selection if set to true, radio-button-like selection otherwise
                                         */
                                        val multipleSelectionEnabled: Boolean = true,
                                        val itemClickAction: () -> Unit) : ListItemBase(itemId) {

  // Equality ignores the selection mode and the click action
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires the exact same runtime class, so an instance of another ListItemBase subclass with
    // the same itemId is never equal.
    if (javaClass != other?.javaClass) return false

    other as ListControlEasyListItemModel

    if (itemId != other.itemId) return false
    if (title != other.title) return false
    if (enabled != other.enabled) return false
    return checked == other.checked
  }

  override fun hashCode(): Int {
    // Combines the same four fields as equals, in the same order, so items that are equal also
    // hash the same.
    var result = itemId.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + enabled.hashCode()
    result = 31 * result + checked.hashCode()
    return result
  }
}
