/*
 * Creates the splash view model for one appliance: it looks up that appliance's module in the
 * registry by its identifier and passes it, along with the status-only flag, to the view model. A
 * request for any class that FirmwareUpdateSplashViewModel cannot be assigned to fails with a
 * RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry

class FirmwareUpdateSplashViewModelFactory(
    private val application: Application,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String,
    private val showStatusOnly: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (FirmwareUpdateSplashViewModel::class.java.isAssignableFrom(modelClass))
            return FirmwareUpdateSplashViewModel(
                    application,
                    moduleManager.getModuleByHaIdentifier(haIdentifier),
                    showStatusOnly
            ) as T
        else throw RuntimeException("ViewModel not Found")
    }
}
