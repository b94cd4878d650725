/*
 * Wraps a Kotlin lambda as a navigation destination-change listener, forwarding controller,
 * destination and arguments unchanged; being private, it is usable only within this file.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

private class DestinationChangedAdapter(private val block: (controller: NavController, destination: NavDestination, arguments: Bundle?) -> (Unit)) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        block(controller, destination, arguments)
    }

}
