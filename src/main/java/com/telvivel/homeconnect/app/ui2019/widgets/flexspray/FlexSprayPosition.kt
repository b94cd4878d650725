/*
 * Tile slots; FlexSprayView binds TOP to back cards and BOTTOM to front cards.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.flexspray

enum class FlexSprayPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
}
