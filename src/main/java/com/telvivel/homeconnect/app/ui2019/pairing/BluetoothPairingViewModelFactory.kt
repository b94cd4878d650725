/*
 * Builds a BluetoothPairingViewModel for a ViewModelProvider from collaborators captured once in
 * the constructor. create hands them on in its own order, with eventBus placed before account, and
 * adds the TrackingHelper object, which this factory does not store.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

/**
 * getFragment is held as a function instead of a Fragment, so the view model resolves the fragment
 * each time it calls it and may get null; vib and discoveryResult may also be null.
 */
@Marker
open class BluetoothPairingViewModelFactory(
    private val application: Application,
    private val restClient: RestClient,
    private val account: Account?,
    private val eventBus: EventBus,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceManager: HomeApplianceManager,
    private val trackingManager: TrackingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val featureToggleProvider: FeatureToggleProvider,
    private val getFragment: () -> Fragment?,
    private val vib: String?,
    private val discoveryResult: HomeApplianceDiscoveryResult?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when modelClass is BluetoothPairingViewModel or one of its subclasses,
        // and the same plain BluetoothPairingViewModel is built in either case.
        if (BluetoothPairingViewModel::class.java.isAssignableFrom(modelClass)) {
            @Suppress("UNCHECKED_CAST")
            return BluetoothPairingViewModel(
                application,
                restClient,
                eventBus,
                account,
                resourceHelper,
                homeApplianceManager,
                trackingManager,
                homeApplianceDiscovery,
                featureToggleProvider,
                TrackingHelper,
                getFragment,
                vib,
                discoveryResult
            ) as T
        }
        // Any class that fails the check ends here, including a request for ViewModel itself, so
        // this factory serves only this one view model type.
        throw RuntimeException("ViewModel not Found")
    }
}
