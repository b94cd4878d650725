/*
 * Defines the dashboard navigation item for a cleaning robot's task planning screen. It is always
 * visible on the dash but enabled only while maps are available and the appliance is usable. A
 * click optionally tracks the tap, then navigates to task planning for this appliance's key.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

/**
 * View Model for the task planning navigation item of a cleaning robot
 */
class VCRTaskPlanningNavigationItemVM constructor(private val trackingManager: TrackingManager, private val trackingContext: Map<String, Any>, private val model: HomeApplianceModel) : NavigationItem {

    /**
     * The title comes from the appliance's feature name for the task programming program group
     * rather than from a string resource.
     */
    override val title: String? = model.applianceInformation.getFeatureName("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming")

    private val trackingName = "Tap.Appliance.TaskPlanning"

    override val key: String get() {
        return trackingName
    }

    /**
     * memoryState decides only whether the tap is tracked; navigation always goes through
     * navigateSafe with the appliance key.
     */
    override val clickAction: (View, Boolean) -> Unit get() {
        return { view: View, memoryState: Boolean ->
            if (memoryState) {
                track(trackingManager, model, trackingContext)
            }
            val action = ApplianceDashDirections.toTaskPlanning(model.applianceInformation.key)
            view.findNavController().navigateSafe(action)
        }
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * switchMap follows the latest view model, and any that is not a CleaningRobotViewModel counts
     * as having no maps; that result is combined with isUsable through RxUtils.andAllOf.
     */
    override val isEnabled: Observable<Boolean> get() {
        return RxUtils.andAllOf(model.homeApplianceViewModelObservable.switchMap { viewModel ->
                            (viewModel as? CleaningRobotViewModel)?.mapsAvailable() ?: Observable.just(false)
                        },
                        model.applianceOperations.isUsable())
    }

    /**
     * Only the CLEANING_ROBOT group supports this item.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = homeApplianceGroup == HomeApplianceGroup.CLEANING_ROBOT
}
