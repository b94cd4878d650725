/*
 * Holds optional accessibility labels for a tile's click and long-click actions.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

data class ApplianceTileAccessibility(val clickActionInfo: String?, val longClickActionInfo: String?)
