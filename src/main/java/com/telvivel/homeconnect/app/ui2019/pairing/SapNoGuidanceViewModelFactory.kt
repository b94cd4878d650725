/*
 * Creates a SapNoGuidanceViewModel from the application, resource helper and tracking manager that
 * the factory holds.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * Builds only SapNoGuidanceViewModel; any other requested class throws.
 */
class SapNoGuidanceViewModelFactory(private val application: Application, private val resourceHelper: ResourceHelper, private val trackingManager: TrackingManager) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // The unchecked cast is sound because the class check above guarantees T is a
            // supertype of the built model.
            SapNoGuidanceViewModel::class.java.isAssignableFrom(modelClass) -> return SapNoGuidanceViewModel(application, resourceHelper, trackingManager) as T
        }
        // Reached only when the when branch does not match, because a matching branch returns
        // directly.
        throw RuntimeException("ViewModel not Found")
    }
}
