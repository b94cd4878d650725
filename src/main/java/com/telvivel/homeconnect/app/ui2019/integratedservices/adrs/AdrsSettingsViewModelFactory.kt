/*
 * Supplies AdrsConnectAccountViewModel to a ViewModelProvider, handing over the REST client,
 * resources, event bus, secure store, model repository, hub manager and identifier it was built
 * with. The appliance module is looked up on each create call, and only its tracking info,
 * possibly null, is passed on.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class AdrsSettingsViewModelFactory (
    private val application: Application,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val moduleManager: ApplianceModuleRegistry,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val defaultHomeApplianceModelRepo: DefaultHomeApplianceModelRepo,
    private val hubManager: HubManager,
    private val haIdentifier: String

) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>) : T {
        if (AdrsConnectAccountViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup may return null. In that case applianceTracking is null too, and no
            // exception is thrown here.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = module?.homeApplianceModel?.applianceTracking
            // The argument order differs from the first-settings view model: restClient comes
            // before resourceHelper, and hubManager follows haIdentifier.
            return AdrsConnectAccountViewModel(
                application, restClient, resourceHelper, eventBus, secureKeyValueStore, defaultHomeApplianceModelRepo, haIdentifier, hubManager, applianceTracking
            ) as T
        }
        // Any class that is not AdrsConnectAccountViewModel or one of its subtypes fails at once.
        throw RuntimeException("ViewModel not Found")
    }
}
