/*
 * Builds ApplianceMcpControlViewModel instances for a ViewModelProvider from the constructor
 * arguments. For a supported class, create looks up the appliance model by haIdentifier and wraps
 * it in an ApplianceMcpControlProvider only when the lookup succeeds.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class ApplianceMcpControlViewModelFactory(
    private val activity: Activity,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val haIdentifier: String,
    private val mcpItemIdentifier: String?,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ApplianceMcpControlViewModel itself and any supertype of it,
        // and every accepted request gets a new ApplianceMcpControlViewModel.
        return if (ApplianceMcpControlViewModel::class.java.isAssignableFrom(modelClass)) {
            val model = homeApplianceModelRepo.findModel(haIdentifier)
            // When findModel returns null, no provider is built, and the view model receives null
            // for both the provider and the model.
            val provider =
                model?.let { ApplianceMcpControlProvider(activity, resourceHelper, it, eventBus, trackingManager, featureToggleProvider) }
            ApplianceMcpControlViewModel(activity, provider, mcpItemIdentifier, model, resourceHelper)
        } else {
            // Any other requested class fails here. The unchecked cast to T below only runs for
            // the supported view model.
            throw RuntimeException("ViewModel not Found")
        } as T
    }
}
