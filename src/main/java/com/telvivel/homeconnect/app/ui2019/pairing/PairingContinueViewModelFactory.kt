/*
 * Creates a PairingContinueViewModel from the application, tracking manager, discovery result and
 * Bluetooth flag that were given to the factory. A ViewModelProvider calls create and keeps the
 * model it gets back for its owner, so these captured values are the ones the model starts with.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

/**
 * Lets PairingContinueViewModel receive constructor arguments, which the default ViewModelProvider
 * factory cannot supply.
 */
class PairingContinueViewModelFactory(
    private val application: Application,
    private val trackingManager: TrackingManager,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that PairingContinueViewModel can be assigned to passes this check, so asking for
        // a supertype also returns a PairingContinueViewModel.
        if (PairingContinueViewModel::class.java.isAssignableFrom(modelClass)) {
            // TrackingHelper is not a factory argument, so every model this factory builds gets
            // the same TrackingHelper reference.
            @Suppress("UNCHECKED_CAST")
            return PairingContinueViewModel(application, trackingManager, homeApplianceDiscoveryResult, isBluetooth, TrackingHelper) as T
        }
        // Any other ViewModel class requested through this factory fails at creation time.
        throw RuntimeException("ViewModel not Found")
    }
}
