/*
 * Builds AdrsFirstSettingsViewModel for a ViewModelProvider. At creation time it looks up the
 * appliance module for the stored identifier and passes that module, possibly null, along with its
 * tracking info.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import org.greenrobot.eventbus.EventBus

@Suppress("UNCHECKED_CAST")
class AdrsFirstSettingsViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val restClient: RestClient,
        private val eventBus: EventBus,
        private val moduleManager: ApplianceModuleRegistry,
        private val haIdentifier: String
) : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>) : T {
        if (AdrsFirstSettingsViewModel::class.java.isAssignableFrom(modelClass)) {
            // A missing module is not an error here. The view model then gets null for both module
            // and tracking and skips its appliance streams.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = module?.homeApplianceModel?.applianceTracking
            return AdrsFirstSettingsViewModel(
                    application, resourceHelper, restClient, eventBus, applianceTracking, module, haIdentifier
            ) as T
        }
        // Any other requested class fails at once.
        throw RuntimeException("ViewModel not Found")
    }
}
