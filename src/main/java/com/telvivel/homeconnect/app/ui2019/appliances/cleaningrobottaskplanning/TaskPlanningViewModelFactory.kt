/*
 * Creates the task-planning view model for one appliance, from dependencies given to the
 * constructor and an identifier fixed when the factory is built. The appliance model is looked up
 * in the repository on each create call, not cached when the factory is built.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

@Marker
open class TaskPlanningViewModelFactory constructor(
    private val activity: Activity,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val haIdentifier: String
) : ViewModelProvider.Factory {
    // noinspection UnsafeCast
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        when {
            // isAssignableFrom matches only when modelClass is TaskPlanningVM or a subclass of it;
            // any other requested class falls to the else branch, which throws a RuntimeException.
            TaskPlanningVM::class.java.isAssignableFrom(modelClass) -> {
                val haModel = homeApplianceModelRepo.findModel(haIdentifier)
                TaskPlanningVM(activity, haModel, resourceHelper, eventBus, featureToggleProvider) as T
            }
            else -> throw RuntimeException("ViewModel not Found")
        }
}
