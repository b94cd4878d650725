/*
 * Holds one selectable color: an identifier used for matching and an optional hex string.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

data class ColorSelectorItemModel(
    val identifier: String,
    val hexColor: String?
)
