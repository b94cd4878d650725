/*
 * Creates the steps view model for one appliance identifier. It looks up the module in the
 * registry and passes on the module and its tracking provider; other requested classes throw a
 * RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry

class FirmwareUpdateStepsViewModelFactory constructor(
    private val application: Application,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for this class or any subclass of it.
        if (FirmwareUpdateStepsViewModel::class.java.isAssignableFrom(modelClass)) {
            // The safe calls let a null lookup through, which gives a view model with no module
            // and null tracking.
            val haModule = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = haModule?.homeApplianceModel?.applianceTracking
            return FirmwareUpdateStepsViewModel(
                application, haModule,
                applianceTracking
            ) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
