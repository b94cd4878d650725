/*
 * Holds a navigation entry's title, enabled state and light-mode flag together with the click
 * handler to run.
 */
package com.telvivel.homeconnect.app.navigation

import android.view.View

import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class NavigationItemModel(val title: String?, val enabled: Boolean, val lightMode: Boolean = false, val clickAction: (View, Boolean) -> Unit)
