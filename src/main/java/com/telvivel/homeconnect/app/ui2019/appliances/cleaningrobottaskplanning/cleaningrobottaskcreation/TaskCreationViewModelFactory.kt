/*
 * Creates TaskCreationViewModel instances for a ViewModelProvider. At creation time it looks up
 * the appliance model by haIdentifier. Only when a model is found does it wrap that model in an
 * ApplianceMcpControlProvider built from the injected activity, resources, event bus, tracking
 * manager and feature toggles. Any other requested class ends in a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.cleaningrobottaskcreation

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import org.greenrobot.eventbus.EventBus

@Marker
open class TaskCreationViewModelFactory(
    private val activity: Activity,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val haIdentifier: String,
    val eventBus: EventBus,
    val trackingManager: TrackingManager,
    val featureToggleProvider: FeatureToggleProvider
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes only when modelClass is TaskCreationViewModel or a subclass of it.
        if (TaskCreationViewModel::class.java.isAssignableFrom(modelClass)) {
            // The model is looked up on each create call; a null result still yields a view model,
            // with a null model and a null MCP source.
            val homeApplianceModel = homeApplianceModelRepo.findModel(haIdentifier)
            return TaskCreationViewModel(
                activity,
                homeApplianceModel,
                homeApplianceModel?.run {
                    // Inside run the found model is this and is passed as the provider's model
                    // argument; the ?. skips this block when the model is null.
                    ApplianceMcpControlProvider(
                        activity,
                        resourceHelper,
                        this,
                        eventBus,
                        trackingManager,
                        featureToggleProvider
                    )
                }

            ) as T
        }
        // This line is reached for any class that fails the assignability check.
        throw RuntimeException("ViewModel not Found")
    }
}
