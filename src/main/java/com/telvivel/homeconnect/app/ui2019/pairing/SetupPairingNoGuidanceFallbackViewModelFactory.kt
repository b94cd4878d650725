/*
 * Creates the no-guidance pairing fallback view model for ViewModelProvider from values held by
 * the factory. The account is handed over as a BaseProperty, not unwrapped, so the view model
 * receives the property itself rather than one snapshot of the Account. Besides the constructor
 * values, the factory supplies the TrackingHelper object itself, so callers never pass it.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty

class SetupPairingNoGuidanceFallbackViewModelFactory(private val application: Application,
                                                     private val account: BaseProperty<Account>,
                                                     private val homeApplianceDiscovery: HomeApplianceDiscovery,
                                                     private val trackingManager: TrackingManager,
                                                     private val binder: BindingManager,
                                                     private val moduleManager: ApplianceModuleRegistry,
                                                     private val featureToggleProvider: FeatureToggleProvider,
                                                     private val qrCodeScanned: Boolean,
                                                     private val guidanceVib: String?,
                                                     private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?
) :
    ViewModelProvider.Factory {
    /**
     * The unchecked cast holds because the branch is entered only when the requested class accepts
     * this view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (SetupPairingNoGuidanceFallbackViewModel::class.java.isAssignableFrom(modelClass)) {
            // Arguments follow the view model's parameter order, which differs from the factory's:
            // trackingManager comes after binder and moduleManager here. Reordering either list
            // must keep these positions matched.
            return SetupPairingNoGuidanceFallbackViewModel(
                application,
                account,
                homeApplianceDiscovery,
                binder,
                moduleManager,
                trackingManager,
                featureToggleProvider,
                qrCodeScanned,
                guidanceVib,
                homeApplianceDiscoveryResult,
                TrackingHelper
            ) as T
        }
        // Any requested class not assignable from SetupPairingNoGuidanceFallbackViewModel ends
        // here, so this factory serves only that one model.
        throw RuntimeException("ViewModel not Found")
    }
}
