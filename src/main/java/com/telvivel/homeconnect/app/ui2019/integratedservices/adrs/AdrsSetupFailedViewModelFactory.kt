/*
 * Supplies the failed-setup view model. create looks up the appliance module registered under
 * haIdentifier and passes that module, plus its model's tracking provider, to the constructor.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry

class AdrsSetupFailedViewModelFactory(
    private val application: Application,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts the requested class or any supertype of it; every other class ends in a
        // RuntimeException.
        if (AdrsSetupFailedViewModel::class.java.isAssignableFrom(modelClass)) {
            // An unknown identifier yields null here, which passes on as a null tracking provider
            // and a null module instead of failing.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceTracking = module?.homeApplianceModel?.applianceTracking
            return AdrsSetupFailedViewModel(
                application,
                applianceTracking,
                module
            ) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
