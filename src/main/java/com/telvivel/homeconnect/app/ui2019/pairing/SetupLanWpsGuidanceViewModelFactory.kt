/*
 * Gives a ViewModelProvider a SetupLanWpsGuidanceViewModel built from the services the factory
 * holds. The binder, discovery service, account property and module registry never reach the model
 * directly. create first combines them into a PairingFlow, and the model receives that flow
 * together with the application, REST client, feature toggles and guidanceVib. The factory keeps
 * no model and no flow between calls.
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
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty

/**
 * Builds only SetupLanWpsGuidanceViewModel. guidanceVib is passed through unchanged.
 */
class SetupLanWpsGuidanceViewModelFactory(
    private val application: Application,
    private val restClient: RestClient,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val binder: BindingManager,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider,
    private val guidanceVib: String
) :
    ViewModelProvider.Factory {
    /**
     * Returns a new model on every call. Keeping one instance per owner is left to the
     * ViewModelProvider's store, which calls create only when it does not hold a model for that
     * key yet.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets a request for SetupLanWpsGuidanceViewModel or any of its supertypes
        // receive this model.
        if (SetupLanWpsGuidanceViewModel::class.java.isAssignableFrom(modelClass)) {
            // A new PairingFlow is built on every create call, so view models made here do not
            // share flow state.
            val pairingFlow: PairingFlow =
                PairingFlow(binder, homeApplianceDiscovery, account, moduleManager)
            // The constructor order is application, restClient, featureToggleProvider,
            // pairingFlow, guidanceVib, which is not the factory's own parameter order. A change
            // to either list must be matched here by position.
            return SetupLanWpsGuidanceViewModel(
                application,
                restClient,
                featureToggleProvider,
                pairingFlow,
                guidanceVib
            ) as T
        } else {
            // Any other requested class fails at once instead of returning a wrong type through
            // the unchecked cast.
            throw RuntimeException("ViewModel not Found")
        }
    }
}
