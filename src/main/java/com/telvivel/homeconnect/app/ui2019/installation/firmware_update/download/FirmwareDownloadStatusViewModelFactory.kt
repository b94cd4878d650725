/*
 * Creates FirmwareDownloadStatusViewModel for a stored appliance identifier. It resolves that
 * identifier to a module in the registry at creation time and passes the module and its tracking
 * info to the view model. Requests for any other class throw.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadStatusViewModelFactory(private val application: Application, private val moduleManager: ApplianceModuleRegistry, private val resourceHelper: ResourceHelper, private val haIdentifier: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create (modelClass: Class<T>): T {
        // Accepts only FirmwareDownloadStatusViewModel or a subclass of it.
        if (FirmwareDownloadStatusViewModel::class.java.isAssignableFrom(modelClass)) {
            // An unknown identifier gives a null module, so the view model receives null for both
            // module and applianceTracking.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = module?.homeApplianceModel?.applianceTracking
            @Suppress("UNCHECKED_CAST")
            return FirmwareDownloadStatusViewModel(application, module, resourceHelper, applianceTracking) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
