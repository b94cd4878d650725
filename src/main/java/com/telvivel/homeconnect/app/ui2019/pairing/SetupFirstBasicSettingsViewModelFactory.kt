/*
 * Builds a SetupFirstBasicSettingsViewModel for a ViewModelProvider from the twelve collaborators
 * given to this factory's constructor, the discovery result among them. The factory stores these
 * values and passes them on in the order it received them. Each call to create makes a new view
 * model.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

class SetupFirstBasicSettingsViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val daoImpl: DatabaseManager,
        private val restClient: RestClient,
        private val featureToggleProvider: FeatureToggleProvider,
        private val userSettings: AppSettings,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val homeApplianceManager: HomeApplianceManager,
        private val moduleManager: ApplianceModuleRegistry,
        private val eventBus: EventBus,
        private val backendService: HubBackendProvider,
        private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult) :
        ViewModelProvider.Factory {
    /**
     * Because of type erasure the cast to T cannot be checked at runtime, and only the
     * isAssignableFrom test links it to the requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The match succeeds when the requested class is SetupFirstBasicSettingsViewModel, and the
        // constructor then receives every stored collaborator.
        if (SetupFirstBasicSettingsViewModel::class.java.isAssignableFrom(modelClass)) {
            return SetupFirstBasicSettingsViewModel(application, resourceHelper, daoImpl, restClient,
                    featureToggleProvider, userSettings, homeApplianceDiscovery, homeApplianceManager,
                    moduleManager, eventBus, backendService, homeApplianceDiscoveryResult) as T
        }
        // Any other requested ViewModel class fails with a RuntimeException and never gets null.
        throw RuntimeException("ViewModel not Found")
    }
}
