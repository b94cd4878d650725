/*
 * Builds FirmwareDownloadUpdateSettingsViewModel for the lifecycle library, passing its own
 * dependencies through and resolving the appliance module from haIdentifier when create runs.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadUpdateSettingsViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val moduleManager: ApplianceModuleRegistry,
    private val restClient: RestClient,
    private val account: Account?,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // isAssignableFrom also accepts requests for a supertype of FirmwareDownloadUpdateSettingsViewModel.
        if (FirmwareDownloadUpdateSettingsViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup happens on each create call, and a null module yields a view model with
            // no controller and no tracking info, so applianceId is null and no transaction ID is
            // ever read.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            return FirmwareDownloadUpdateSettingsViewModel(
                application,
                resourceHelper,
                restClient,
                account,
                module,
                module?.homeApplianceModel?.applianceTracking
            ) as T
        } else {
            // Any other requested class fails here rather than returning null.
            throw RuntimeException("ViewModel not Found")
        }
    }
}
