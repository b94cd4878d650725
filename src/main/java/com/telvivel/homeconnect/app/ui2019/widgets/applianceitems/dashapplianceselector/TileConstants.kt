/*
 * Declares the tile overlay alpha of 0.15, visible only within this file.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

private const val OVERLAY_ALPHA: Float = 0.15f
