/*
 * Builds the view model for the pairing guidance fallback screen out of dependencies held since
 * construction. When asked, it assembles a PairingFlow from the binder, discovery service, account
 * property and module registry, then passes it on together with the application, feature toggles,
 * the optional discovery result and TrackingHelper.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty

/**
 * The discovery result may be null and is forwarded unchanged.
 */
class SetupPairingViewModelFactory(
        private val application: Application,
        private val account: BaseProperty<Account>,
        private val moduleManager: ApplianceModuleRegistry,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val binder: BindingManager,
        private val featureToggleProvider: FeatureToggleProvider,
        private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?
) : ViewModelProvider.Factory {

    /**
     * A requested class not matched by a branch throws RuntimeException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // Matches when modelClass is this view model class or a subclass of it; each call builds a
        // fresh PairingFlow.
        SetupPairingGuidanceFallbackViewModel::class.java.isAssignableFrom(modelClass) ->
            SetupPairingGuidanceFallbackViewModel(application,
                    featureToggleProvider,
                    PairingFlow(binder, homeApplianceDiscovery, account, moduleManager),
                    homeApplianceDiscoveryResult,
                    TrackingHelper
            ) as T
        else -> throw RuntimeException("ViewModel not Found")
    }
}
