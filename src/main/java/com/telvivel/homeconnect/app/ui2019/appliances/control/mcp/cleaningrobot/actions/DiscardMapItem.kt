/*
 * Builds the discard-map button for the cleaning robot. createCommand returns null when the
 * appliance has no DeleteMap command description, and createAction then returns no item. Otherwise
 * the command sets DeleteMap to the TempMap value and then, depending on the view model's
 * available maps, either changes CurrentMap to Map1 or fires the view model's closeMapEvent.
 * applianceOperations.isUsable() supplies the Boolean stream passed along with the command.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

class DiscardMapItem(
    private val homeApplianceModel: HomeApplianceModel,
    private val cleaningRobotViewModel: CleaningRobotViewModel,
    private val resourceHelper: ResourceHelper
) : ButtonFactory {
    /**
     * Reads the current value of availableMaps() on each call; a null or empty value counts as no
     * maps.
     */
    private fun hasAvailableMaps(): Boolean {
        val map = cleaningRobotViewModel.availableMaps().get()
        return map != null && map.isNotEmpty()
    }

    override fun createCommand(): Command? {
        // A missing DeleteMap description yields null, and createAction turns that into no item.
        if (homeApplianceModel.base.getCommandDescription<Any>("ConsumerProducts.CleaningRobot.Command.DeleteMap") == null) {
            return null
        }
        return FunctionCommand(
            Func1<Any, Observable<*>> {
                homeApplianceModel.base.setProperty(
                    "ConsumerProducts.CleaningRobot.Command.DeleteMap",
                    "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"
                )
                // Checked inside the function, so the choice uses the maps known at the moment the
                // command runs, right after the delete request. For example, non-empty maps switch
                // CurrentMap to Map1, while a null or empty value fires closeMapEvent instead.
                if (hasAvailableMaps()) {
                    // switch to map 1
                    homeApplianceModel.base.changeProperty(
                        "ConsumerProducts.CleaningRobot.Option.CurrentMap",
                        "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.Map1"
                    )
                } else {
                    // The item itself is passed to fire as the event's argument.
                    cleaningRobotViewModel.closeMapEvent().fire(this@DiscardMapItem)
                }
                Observable.empty<Any>()
            },
            homeApplianceModel.applianceOperations.isUsable()
        )
    }

    override fun createAction(buttonStyle: Int): SectionItem? {
        val command = createCommand() ?: return null

        return ControlAction(
            resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_discard_map),
            command,
            buttonStyle
        )

    }

}
