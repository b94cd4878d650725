/*
 * Quick action that starts the Explore program on a cleaning robot, but first checks for a free
 * map slot. On tap it records the tap with tracking. It then compares the number of maps the robot
 * reports with the size of CleaningRobotViewModel.MAP_AVAILABLE_MAPS. When the slots are full, it
 * posts an alert dialog on the event bus that offers a way to appliance settings. Otherwise it
 * starts the program with options from createExploreMapOptionsProvider, the same way the base
 * class does.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions.programs

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

open class ExploreMapQuickActionVM(
    resourceHelper: ResourceHelper,
    homeApplianceModel: HomeApplianceModel,
    trackingManager: TrackingManager,
    protected val eventBus: EventBus
) : ProgramQuickActionVM(
    resourceHelper = resourceHelper,
    homeApplianceModel = homeApplianceModel,
    trackingManager = trackingManager,
    programFeatureKey = "ConsumerProducts.CleaningRobot.Program.Basic.Explore",
    programOptionsProvider = createExploreMapOptionsProvider(homeApplianceModel),
    haGroup = HomeApplianceGroup.CLEANING_ROBOT
) {

    /**
     * The result matches the base check, since haGroup is fixed to CLEANING_ROBOT in the
     * constructor.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup == HomeApplianceGroup.CLEANING_ROBOT

    override fun getClickAction(): (View) -> Unit {
        return { view ->
            trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())

            // A view model of another type gives null here, so the map count falls back to 0 and
            // the program is started.
            val viewModel = homeApplianceModel.homeApplianceViewModel as? CleaningRobotViewModel
            // Only the entry count of the maps value is used. A null value also counts as 0, so no
            // reported maps means a free slot.
            val mapsNumber = (viewModel?.availableMaps()?.get() as Map<*, *>?)?.size ?: 0
            // Example: if MAP_AVAILABLE_MAPS has N entries and the robot reports N or more maps,
            // the dialog is shown and Explore is not started.
            if (mapsNumber >= CleaningRobotViewModel.MAP_AVAILABLE_MAPS.size) {
                val allSlotsOccupiedTitle = resourceHelper.getString(
                    R.string.appliance_cleaningrobot_map_section_all_slots_occupied_title
                )
                val allSlotsOccupiedDescription = resourceHelper.getString(
                    R.string.appliance_cleaningrobot_map_section_all_slots_occupied_description
                )
                val buttonTitle = resourceHelper.getString(
                    R.string.appliance_cleaningrobot_map_section_to_settings_title
                )
                val cancelButtonTitle = resourceHelper.getString(
                    R.string.appliance_cleaningrobot_map_section_cancel_title
                )
                // Captures the tapped view so that a later press of the settings button can find
                // its NavController and open settings for this appliance.
                val buttonAction = Action0 {
                    val item = ApplianceDashDirections.toApplianceSettings(
                        homeApplianceModel.applianceInformation.key,
                        true
                    )
                    view.findNavController().navigateSafe(item)
                }

                // Cancel runs no action of its own.
                val cancelAction = Action0 { }

                // If all slots are occupied then show an alert dialog with proper texts
                val alertDialogData = CustomAlertDialogData(
                    allSlotsOccupiedTitle,
                    allSlotsOccupiedDescription,
                    buttonTitle,
                    buttonAction,
                    cancelButtonTitle,
                    cancelAction
                )
                // The dialog is shown by whatever subscriber handles ShowAlertDialogEvent, and
                // nothing here waits for the user's choice.
                eventBus.post(ShowAlertDialogEvent(alertDialogData))
            } else {
                // If there's a free map slot then start a new program
                @Suppress("UNCHECKED_CAST")
                homeApplianceModel.programActions.startProgram(
                    programFeatureKey,
                    programOptionsProvider() as Map<String, Any>,
                    5000
                )
            }
        }
    }
}
