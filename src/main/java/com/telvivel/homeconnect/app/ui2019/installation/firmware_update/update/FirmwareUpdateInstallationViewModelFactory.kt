/*
 * Builds the installation view model for one appliance identifier. It looks up the appliance
 * module in the registry and passes on the module, its tracking provider and the resource helper.
 * Requests for any other class throw a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareUpdateInstallationViewModelFactory constructor(
    private val application: Application,
    private val moduleManager: ApplianceModuleRegistry,
    private val resourceHelper: ResourceHelper,
    private val haIdentifier: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for this class or any subclass of it.
        if (FirmwareUpdateInstallationViewModel::class.java.isAssignableFrom(modelClass)) {
            // If the lookup returns null, the view model is still built, and its completion flag
            // stays false.
            val haModule = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = haModule?.homeApplianceModel?.applianceTracking
            return FirmwareUpdateInstallationViewModel(application, haModule, resourceHelper, applianceTracking) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
