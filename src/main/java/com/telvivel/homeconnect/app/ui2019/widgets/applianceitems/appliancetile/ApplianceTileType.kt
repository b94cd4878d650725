/*
 * Tile kinds, each with a fixed integer code.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

enum class ApplianceTileType(val type: Int) {
    TYPE_DEMO(0),
    TYPE_LOADING(1)
}
