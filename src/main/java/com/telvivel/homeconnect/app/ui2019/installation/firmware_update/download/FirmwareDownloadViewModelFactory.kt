package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype of the release notes view model,
        // which then receives this class.
        if (FirmwareDownloadReleaseNotesViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup may return null; the view model is built anyway with a null module and
            // tracking, and must tolerate both.
            val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
            return FirmwareDownloadReleaseNotesViewModel(
                application = application,
                resourceHelper = resourceHelper,
                homeApplianceModule = module,
                applianceTracking = module?.homeApplianceModel?.applianceTracking
            ) as T
        }

        // Any other requested class is rejected, so this factory serves only one view model type.
        throw RuntimeException("ViewModel not Found")
    }
}
