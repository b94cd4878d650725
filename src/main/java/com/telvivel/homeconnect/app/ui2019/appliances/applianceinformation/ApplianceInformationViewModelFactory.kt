/*
 * Creates ApplianceInformationViewModel instances for a ViewModelProvider. It looks up the
 * appliance module for the haIdentifier given at construction and wires a presenter and tracking
 * object from that module's model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper

class ApplianceInformationViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val moduleManager: ApplianceModuleRegistry,
    private val trackingManager: TrackingManager,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    /**
     * Only a requested class that ApplianceInformationViewModel::class.java is assignable from
     * reaches the cast; any other class throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (ApplianceInformationViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup may return null. The model and tracking then become null too, and the
            // presenter reports no information: its has-checks return false and observeVersion
            // emits null.
            val applianceModule = moduleManager.getModuleByHaIdentifier(haIdentifier)
            val applianceModel = applianceModule?.homeApplianceModel
            val presenter = ApplianceInformationPresenter(resourceHelper, applianceModel)
            val tracking = applianceModule?.homeApplianceModel?.applianceTracking
            ApplianceInformationViewModel(
                application,
                resourceHelper,
                presenter,
                trackingManager,
                tracking
            ) as T
        } else {
            // An unsupported modelClass fails at once here rather than returning a wrong type.
            throw RuntimeException("ViewModel not Found")
        }
}
