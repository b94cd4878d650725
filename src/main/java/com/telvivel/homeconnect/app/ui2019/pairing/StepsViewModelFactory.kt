/*
 * Creates the view model for one pairing step, configured through the constructor with the steps
 * to take on success and on failure, the enableSkip and followBluetooth flags, vib, pseudoVib and
 * the discovery result. Every value is forwarded unchanged, so a screen changes its step behavior
 * only by building this factory with different arguments.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

class StepsViewModelFactory(
    private val application: Application,
    private val permissionHandler: PermissionManager,
    private val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val nextStepSuccess: PairingSteps,
    private val nextStepFail: PairingSteps,
    private val enableSkip: Boolean,
    private val followBluetooth: Boolean,
    private val vib: String?,
    private val pseudoVib: String?,
    private val discoveryResult: HomeApplianceDiscoveryResult?
) : ViewModelProvider.Factory {

    /**
     * Each call builds a new PairingStepViewModel around the success and failure steps given to
     * this factory. TrackingHelper is passed as an object reference, not as an injected instance.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Accepts PairingStepViewModel and its subtypes; the argument order must match the view
        // model's constructor, which places the TrackingHelper object between the injected
        // services and ends with the discovery result and a PairingPermissionChecker.
        if (PairingStepViewModel::class.java.isAssignableFrom(modelClass)) {
            return PairingStepViewModel(
                application,
                permissionHandler,
                trackingManager,
                resourceHelper,
                TrackingHelper,
                eventBus,
                nextStepSuccess,
                nextStepFail,
                enableSkip,
                followBluetooth,
                vib,
                pseudoVib,
                discoveryResult,
                PairingPermissionChecker()
            ) as T
        }

        // Any class that fails the check above ends here.
        throw RuntimeException("ViewModel not Found")
    }

}
