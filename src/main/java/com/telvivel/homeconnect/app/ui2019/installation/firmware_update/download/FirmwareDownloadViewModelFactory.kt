/*
 * Creates the view models of the firmware download flow for one appliance and looks up the
 * appliance's controller by haIdentifier when create runs. Each public constructor fills a
 * different subset of the private one. The first supplies resourceHelper for the release-notes
 * view model, and the second supplies account and showStatusOnly for FirmwareDownloadViewModel.
 * create chooses the view model by class and passes it the looked-up controller, which may be
 * null.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadViewModelFactory private constructor(
    private val application: Application,
    private val resourceHelper: ResourceHelper?,
    private val moduleManager: ApplianceModuleRegistry,
    private val account: Account?,
    private val haIdentifier: String,
    private val showStatusOnly: Boolean
) : ViewModelProvider.Factory {

    constructor(
        application: Application,
        resourceHelper: ResourceHelper,
        moduleManager: ApplianceModuleRegistry,
        haIdentifier: String
    ) : this(application, resourceHelper, moduleManager, null, haIdentifier, false)

    constructor(
        application: Application,
        moduleManager: ApplianceModuleRegistry,
        account: Account?,
        haIdentifier: String,
        showStatusOnly: Boolean
    ) : this(application, null, moduleManager, account, haIdentifier, showStatusOnly)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The release-notes view model needs resourceHelper, so a factory built with the second
        // constructor cannot create it and falls through to the next check.
        if (resourceHelper != null && FirmwareDownloadReleaseNotesViewModel::class.java.isAssignableFrom(modelClass)) {
            // A null module gives a view model without a controller and with a null
            // applianceTracking.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            return FirmwareDownloadReleaseNotesViewModel(
                application = application,
                resourceHelper = resourceHelper,
                homeApplianceModule = module,
                applianceTracking = module?.homeApplianceModel?.applianceTracking
            ) as T
        }
        // A factory from the first constructor passes a null account and a false showStatusOnly
        // here.
        if (FirmwareDownloadViewModel::class.java.isAssignableFrom(modelClass)) {
            val module: HomeApplianceController<HomeApplianceViewModel>? = moduleManager.getModuleByHaIdentifier(haIdentifier)
            return FirmwareDownloadViewModel(application, account, module, showStatusOnly) as T
        }

        // Any other requested class is rejected, so this factory serves only these view model
        // types. The factory does not fall back to another provider.
        throw RuntimeException("ViewModel not Found")
    }
}
