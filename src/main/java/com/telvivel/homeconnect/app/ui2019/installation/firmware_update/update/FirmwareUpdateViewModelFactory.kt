/*
 * Creates the firmware update view model for one appliance. It looks the appliance's controller up
 * in the registry by identifier at the moment of creation.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry

class FirmwareUpdateViewModelFactory(
        private val application: Application,
        private val moduleManager: ApplianceModuleRegistry,
        private val haIdentifier: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (FirmwareUpdateViewModel::class.java.isAssignableFrom(modelClass)) {
            // If the lookup finds no module, the view model is still built, but with a null
            // controller and tracking, so its streams use their fallback values.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = module?.homeApplianceModel?.applianceTracking
            return FirmwareUpdateViewModel(
                    application = application,
                    haModule = module,
                    applianceTracking = applianceTracking
            ) as T
        }
        // Any class that is not a FirmwareUpdateViewModel or one of its subtypes is rejected here.
        throw RuntimeException("ViewModel not Found")
    }
}
