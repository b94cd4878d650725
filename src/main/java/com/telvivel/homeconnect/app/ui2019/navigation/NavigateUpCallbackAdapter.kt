/*
 * Lets a Boolean-returning lambda act as the app bar's navigate-up listener, returning its result.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import androidx.navigation.ui.AppBarConfiguration

class NavigateUpCallbackAdapter(private val function: () -> (Boolean)) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return function()
    }
}
