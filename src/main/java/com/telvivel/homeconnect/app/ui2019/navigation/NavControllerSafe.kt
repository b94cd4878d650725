package com.telvivel.homeconnect.app.ui2019.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

/**
 * Navigates with the given directions, logging instead of throwing
 * when the destination is not reachable from the current one
 */
fun NavController.navigateSafe(directions: NavDirections) {
    // navigate throws IllegalArgumentException when the action is unknown from the current
    // destination, for example after a double tap has already navigated away.
    try {
        navigate(directions)
    } catch (illArg: IllegalArgumentException) {
        // The error is logged and swallowed; the back stack is left unchanged.
        getLoggerFor(this).error("Tried to navigate to unsupported destination for the current destination. Cause: {}", illArg.message)
    }
}

/**
 * Same as above, but passes navOptions through to navigate.
 */
fun NavController.navigateSafe(directions: NavDirections, navOptions: NavOptions) {
    try {
        navigate(directions, navOptions)
    } catch (illArg: IllegalArgumentException) {
        getLoggerFor(this).error("Tried to navigate to unsupported destination for the current destination. Cause: {}", illArg.message)
    }
}
