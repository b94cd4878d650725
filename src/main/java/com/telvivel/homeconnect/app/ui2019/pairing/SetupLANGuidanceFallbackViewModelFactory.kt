/*
 * Builds SetupLANGuidanceFallbackViewModel instances for a ViewModelProvider. Each instance
 * receives the application, the feature toggle provider and a PairingFlow, which is assembled from
 * the binding manager, discovery service, account property and module registry that the factory
 * holds.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty

class SetupLANGuidanceFallbackViewModelFactory(
    private val application: Application,
    private val binder: BindingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only the view model class itself, or a subtype of it, passes this check.
        if (SetupLANGuidanceFallbackViewModel::class.java.isAssignableFrom(modelClass)) {
            // A new PairingFlow is built on every create call, so each view model instance gets
            // its own flow.
            val pairingFlow = PairingFlow(
                binder,
                homeApplianceDiscovery,
                account,
                moduleManager
            )
            @Suppress("UNCHECKED_CAST")
            return SetupLANGuidanceFallbackViewModel(application, featureToggleProvider,pairingFlow) as T
        }
        // Any other requested class ends here with a RuntimeException rather than a null result.
        throw RuntimeException("ViewModel not Found")
    }
}
