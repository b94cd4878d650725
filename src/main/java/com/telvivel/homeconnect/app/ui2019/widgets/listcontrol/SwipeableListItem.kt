/*
 * Lets a list item expose swipe behaviour; by default swipeModel is null, meaning the item has
 * none.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

interface SwipeableListItem {
    val swipeModel: ListControlListItemSwipeModel?
        get() = null
}
