/*
 * Builds a SetupLANGuidanceScrollableViewModel with a PairingFlow that it assembles from the
 * binder, discovery service, account property and module registry. It then passes that flow in as
 * the model's pairing handler, together with the REST client, feature toggles and guidanceVib.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import ma.bindings.property.BaseProperty

/**
 * binder, homeApplianceDiscovery, account and moduleManager go only into the PairingFlow. The view
 * model never receives any of them directly.
 */
class SetupLANGuidanceScrollableViewModelFactory(private val application: Application,
                               private val restClient: RestClient,
                               private val binder: LoggingBinder,
                               private val homeApplianceDiscovery: HomeApplianceDiscovery,
                               private val account: BaseProperty<Account>,
                               private val moduleManager: ApplianceModuleRegistry,
                               private val featureToggleProvider: FeatureToggleProvider,
                               private val guidanceVib: String):
    ViewModelProvider.Factory {

    /**
     * The cast is unchecked; the isAssignableFrom test ensures the built instance fits the
     * requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only this view model type is supported; any other class reaches the exception below.
        if(SetupLANGuidanceScrollableViewModel::class.java.isAssignableFrom(modelClass)) {
            // A new PairingFlow is built for each created view model, so instances do not share
            // flow state. The account is passed as a property, not as its current value.
            val pairingFlow = PairingFlow(binder, homeApplianceDiscovery, account, moduleManager)
            // The arguments follow the model constructor's order: application, restClient,
            // featureToggleProvider, pairing handler, then guidanceVib. This differs from the
            // order of the factory's own fields.
            return SetupLANGuidanceScrollableViewModel(application, restClient, featureToggleProvider, pairingFlow, guidanceVib) as T
        }
        // Unsupported classes fail at creation time instead of returning a wrong type.
        throw RuntimeException("ViewModel not Found")
    }
}
