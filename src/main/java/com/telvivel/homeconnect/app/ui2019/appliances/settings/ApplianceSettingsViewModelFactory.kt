/*
 * Builds the ApplianceSettingsVM for a ViewModelProvider. It holds the app-wide services plus the
 * per-screen haIdentifier and isSettings values. When create is called, it looks up the appliance
 * model in the repo by haIdentifier. It then passes that model and every other held value, except
 * the repo and haIdentifier, into the view model's constructor.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.settings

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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper

import org.greenrobot.eventbus.EventBus

/**
 * haIdentifier is used only to choose the model passed to the view model; isSettings is forwarded
 * unchanged.
 */
class ApplianceSettingsViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val backendService: HubBackendProvider,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    private val moduleManager: ApplianceModuleRegistry,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val trackingManager: TrackingManager,
    private val haIdentifier: String,
    private val isSettings: Boolean
) : ViewModelProvider.Factory {

    /**
     * ViewModelProvider calls this only when its store has no instance yet, so findModel runs once
     * per created view model rather than when the factory is built.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for ApplianceSettingsVM or any subclass of it, but the object built is always an
        // ApplianceSettingsVM.
        if (ApplianceSettingsVM::class.java.isAssignableFrom(modelClass)) {
            @Suppress("UNCHECKED_CAST")
            return ApplianceSettingsVM(
                application, homeApplianceModelRepo.findModel(haIdentifier), resourceHelper, dao, backendService,eventBus,
                featureToggleProvider, userSettings, restClient, moduleManager, homeApplianceManager,
                homeApplianceDiscovery, trackingManager, isSettings
            ) as T
        }
        // Any other requested class ends here with an exception instead of a fallback instance.
        throw RuntimeException("ViewModel not Found")
    }
}
