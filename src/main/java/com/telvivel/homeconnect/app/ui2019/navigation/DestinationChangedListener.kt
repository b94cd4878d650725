package com.telvivel.homeconnect.app.ui2019.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/**
 * Adapter for NavController.OnDestinationChangedListener
 * Converts it to function call for more idiomatic Kotlin usage
 */
class DestinationChangedListener(private val block: (controller: NavController, destination: NavDestination, arguments: Bundle?) -> (Unit)) : NavController.OnDestinationChangedListener {
    /**
     * Passes each destination change straight to block; arguments may be null when the destination
     * has none.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        block(controller, destination, arguments)
    }
}
