/*
 * Holds file-private string constants for a view tag and a recipe name.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

private const val VIEW_TAG = "Tap.MonitoringView"
private const val COOKIT_RECIPE_NAME = "cookitrecipe"
