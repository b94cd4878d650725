/*
 * Builds the view models for one connected-dry appliance. create looks up the appliance module by
 * the identifier fixed at construction. It then builds a ConnectedDryViewModel from the injected
 * services, that module and the backend's connection observable. Finally, it wraps that view model
 * in a ConnectedDrySectionViewModel along with the module's appliance model. Each create call
 * repeats the lookup and builds fresh instances, because the factory caches nothing. The requested
 * class is never consulted.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.connecteddry

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry.ConnectedDryViewModel
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class ConnectedDryViewModelFactory(
    private val application: Application,
    private val daoImpl: DatabaseManager,
    private val resourceHelper: ResourceHelper,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val backendService: HubBackendProvider,
    private val haIdentifier: String,
    private val eventBus: EventBus
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup result is nullable. A null module is passed on to ConnectedDryViewModel and,
        // through the safe call below, becomes a null appliance model for the section.
        val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
        // Arguments follow the constructor's order rather than the field order; for example,
        // application goes fourth. observeConnected is called anew on every create.
        val connectedDryViewModel = ConnectedDryViewModel(
            daoImpl,
            resourceHelper,
            userSettings,
            application,
            restClient,
            trackingManager,
            module,
            moduleManager,
            backendService.observeConnected(),
            eventBus
        )
        // The cast to T is unchecked, so requesting any type other than
        // ConnectedDrySectionViewModel fails only where the caller uses the result as that type.
        return ConnectedDrySectionViewModel(
            application,
            module?.homeApplianceModel,
            connectedDryViewModel
        ) as T
    }
}
