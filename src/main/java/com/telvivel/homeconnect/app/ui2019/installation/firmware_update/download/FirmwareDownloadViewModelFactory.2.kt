package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel

class FirmwareDownloadViewModelFactory (
    private val application: Application,
    private val moduleManager: ApplianceModuleRegistry,
    private val account: Account?,
    private val haIdentifier: String,
    private val showStatusOnly: Boolean
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked. It is only reached after isAssignableFrom has confirmed that
     * modelClass accepts a FirmwareDownloadViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (FirmwareDownloadViewModel::class.java.isAssignableFrom(modelClass)) {
            // The module lookup can return null. The nullable value is passed on unchanged to the
            // view model.
            val module: HomeApplianceController<HomeApplianceViewModel>? = moduleManager.getModuleByHaIdentifier(haIdentifier)
            return FirmwareDownloadViewModel(application, account, module, showStatusOnly) as T
        }
        // Any other requested ViewModel class fails here at creation time. The factory does not
        // fall back to another provider.
        throw RuntimeException("ViewModel not Found")
    }
}
