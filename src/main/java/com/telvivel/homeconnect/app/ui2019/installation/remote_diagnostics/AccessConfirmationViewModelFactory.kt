/*
 * Creates AccessConfirmationViewModel instances for ViewModelProvider. At creation time it looks
 * up the appliance controller for the given haIdentifier in the module registry and passes it to
 * the view model together with the application and resource helper.
 */
package com.telvivel.homeconnect.app.ui2019.installation.remote_diagnostics

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.utils.ResourceHelper

class AccessConfirmationViewModelFactory(
    private val application: Application,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String,
    private val resourceHelper: ResourceHelper
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that AccessConfirmationViewModel cannot be assigned to fails with a
        // RuntimeException.
        if (!AccessConfirmationViewModel::class.java.isAssignableFrom(modelClass))
            throw java.lang.RuntimeException("ViewModel not Found")

        // A null lookup result is passed on as null, and the view model then falls back to false
        // streams. The generic cast is unchecked, so only the raw controller type is verified.
        @Suppress("UNCHECKED_CAST")
        return (AccessConfirmationViewModel(
            application, moduleManager.getModuleByHaIdentifier(
                haIdentifier
            ) as HomeApplianceController<HomeApplianceViewModel>?,
            resourceHelper
        ) as T)
    }

}
