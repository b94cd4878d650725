/*
 * Creates the view model for a firmware download screen. At creation time it looks up the
 * appliance module for the stored identifier in the registry and passes that module, its tracking
 * info and the REST client into FirmwareDownloadConfirmViewModel. Any other requested class causes
 * an exception.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadRunningViewModelFactory(private val application: Application, private val resourceHelper: ResourceHelper, private val moduleManager: ApplianceModuleRegistry, private val restClient: RestClient, private val haIdentifier: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create (modelClass: Class<T>): T {
        // isAssignableFrom is true only when modelClass is FirmwareDownloadConfirmViewModel or a
        // subclass of it.
        if (FirmwareDownloadConfirmViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup may return null. In that case both module and applianceTracking are null
            // and the view model is still constructed with them.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = module?.homeApplianceModel?.applianceTracking
            @Suppress("UNCHECKED_CAST")
            return FirmwareDownloadConfirmViewModel(application, resourceHelper, restClient, module, applianceTracking) as T
        }
        // Reached for every class that fails the check above.
        throw RuntimeException("ViewModel not Found")
    }
}
