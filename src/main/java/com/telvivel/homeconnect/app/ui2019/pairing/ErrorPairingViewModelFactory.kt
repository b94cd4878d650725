/*
 * Supplies a ViewModelProvider with a PairingErrorViewModel built from the values captured at
 * construction, and adds the TrackingHelper object and a new PairingNavigator on each create call.
 * Any other requested class fails with an exception.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

class ErrorPairingViewModelFactory(
        private val application: Application,
        private val account : Account?,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager,
        private val reason: Reason?,
        private val vib : String?,
        private val discoveryResult: HomeApplianceDiscoveryResult?
): ViewModelProvider.Factory{
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so asking for ViewModel::class yields a
        // PairingErrorViewModel too, while an unrelated ViewModel subclass falls through.
        if (PairingErrorViewModel::class.java.isAssignableFrom(modelClass)){
            @Suppress("UNCHECKED_CAST")
            return PairingErrorViewModel(application, account, eventBus, trackingManager, reason, vib, discoveryResult, TrackingHelper, PairingNavigator()) as T
        }
        // Thrown for unmatched classes instead of returning something, since the return type T is
        // non-null.
        throw RuntimeException("ViewModel not Found")
    }
}
