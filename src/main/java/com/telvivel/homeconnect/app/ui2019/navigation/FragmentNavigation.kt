package com.telvivel.homeconnect.app.ui2019.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

/**
 * Returns the NavController from an underlying NavHostFragment,
 * or NULL if current Fragment is not associated with a navigation graph
 */
fun Fragment.findNavControllerSafely(): NavController? {
    // NavHostFragment.findNavController throws IllegalStateException when no NavController is
    // found, for example once the Fragment is detached.
    return try {
        NavHostFragment.findNavController(this)
    } catch (monitorState: IllegalStateException) {
        // The failure is logged and turned into null, so callers must handle a missing controller.
        getLoggerFor(this).error("Tried to find NavController from detached Fragment: {}", monitorState.message)
        null
    }
}
