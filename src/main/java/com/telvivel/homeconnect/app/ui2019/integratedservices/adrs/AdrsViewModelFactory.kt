/*
 * Builds the setup-success view model for one appliance, resolving its module, tracking info and
 * stored model from the appliance identifier given at construction; any other requested class is
 * refused.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo

class AdrsViewModelFactory(
    private val application: Application,
    private val restClient: RestClient,
    private val moduleManager: ApplianceModuleRegistry,
    private val haIdentifier: String,
    val homeApplianceModelRepo: HomeApplianceModelRepo
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (AdrsSetupSuccessViewModel::class.java.isAssignableFrom(modelClass)) {

            // The module lookup may yield null; the safe calls then pass null tracking info on
            // instead of failing.
            val applianceModule = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceInfo = applianceModule?.homeApplianceModel?.applianceTracking
            val homeApplianceModel = homeApplianceModelRepo.findModel(haIdentifier)

            return AdrsSetupSuccessViewModel(
                application,
                restClient,
                haIdentifier,
                applianceModule,
                applianceInfo,
                homeApplianceModel
            ) as T
        }
        // Reached for any class not assignable to the success view model, so callers must request
        // only that type.
        throw RuntimeException("ViewModel not Found")
    }

}
