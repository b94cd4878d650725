/*
 * Supplies SetupWPSGuidanceFallbackViewModel to the ViewModelProvider and assembles its
 * collaborators at creation time. The factory only holds the long-lived dependencies. create
 * combines four of them into a PairingFlow and pairs that with a main-looper Handler. The
 * application and the feature toggle provider go to the view model directly, so nothing is built
 * before a view model is actually requested.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingFlow
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty

/**
 * Factory that builds only SetupWPSGuidanceFallbackViewModel; each call wires a fresh PairingFlow
 * from the shared binder, discovery, account and module registry.
 */
class SetupWPSGuidanceFallbackViewModelFactory(
    private val application: Application,
    private val binder: BindingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of SetupWPSGuidanceFallbackViewModel, such as
        // ViewModel itself, so asking for the base class still yields this view model.
        if (SetupWPSGuidanceFallbackViewModel::class.java.isAssignableFrom(modelClass)) {
            val pairingFlow = PairingFlow(binder, homeApplianceDiscovery, account, moduleManager)
            // The handler is bound to the main looper, so work the view model posts through it
            // runs on the UI thread.
            val handler = Handler(Looper.getMainLooper())
            return SetupWPSGuidanceFallbackViewModel(
                application,
                featureToggleProvider,
                pairingFlow,
                handler
            ) as T
        }
        // Any other requested class is rejected here rather than returning null.
        throw RuntimeException("ViewModel not Found")
    }
}
