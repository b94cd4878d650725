/*
 * Gives a ViewModelProvider a SetupPairingGuidanceWebViewScrollableViewModel built from the
 * services the factory holds. The binder, discovery service, account and module registry are first
 * combined into a PairingFlow on each create call. That flow goes to the model together with the
 * application, REST client, feature toggles, the stored discovery result and guidance VIB, and the
 * TrackingHelper object as the tracking dependency. The factory keeps nothing between calls, so
 * every model it builds starts from its own flow.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty

/**
 * homeApplianceDiscoveryResult and guidanceVib are both nullable here, so this factory can be
 * built before any discovery result exists. No check is made on them, and whatever they hold
 * reaches the model unchanged.
 */
class SetupPairingGuidanceWebViewScrollableViewModelFactory constructor(
        private val application: Application,
        private val account: BaseProperty<Account>,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val binder: BindingManager,
        private val restClient: RestClient,
        private val moduleManager: ApplianceModuleRegistry,
        private val featureToggleProvider: FeatureToggleProvider,
        private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?,
        private val guidanceVib: String?) : ViewModelProvider.Factory {


    /**
     * Only SetupPairingGuidanceWebViewScrollableViewModel, or a supertype of it, can be created
     * here. Any other class throws a RuntimeException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches ViewModel or any other supertype of the model class,
            // not only the exact class, and the branch then builds this model.
            SetupPairingGuidanceWebViewScrollableViewModel::class.java.isAssignableFrom(modelClass) -> {
                // A new PairingFlow is built on each create call, so view models never share flow
                // state.
                val pairingFlow = PairingFlow(binder, homeApplianceDiscovery, account, moduleManager)
                // The cast to T holds because the branch is only taken when modelClass is
                // assignable from the created class. The discovery result and guidance VIB are
                // passed through as given, including null.
                SetupPairingGuidanceWebViewScrollableViewModel(application, restClient, featureToggleProvider, pairingFlow, homeApplianceDiscoveryResult, guidanceVib, TrackingHelper) as T
            }
            else -> throw RuntimeException("ViewModel not Found")
        }
    }
}
