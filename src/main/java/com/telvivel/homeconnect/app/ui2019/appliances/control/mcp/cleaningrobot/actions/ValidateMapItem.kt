/*
 * Creates no command of its own: it reuses the view model's validateMapCommand and labels it with
 * the agree-map string in a ControlAction.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command

class ValidateMapItem (
    private val cleaningRobotViewModel: CleaningRobotViewModel,
    private val resourceHelper: ResourceHelper
) : ButtonFactory {
    override fun createCommand(): Command? {
        // Reads validateMapCommand on every call, so any actions built here use whatever command
        // the view model exposes at that time.
        return cleaningRobotViewModel.validateMapCommand
    }

    override fun createAction(buttonStyle: Int): SectionItem? {
        // If validateMapCommand is null, no action is created.
        val command = createCommand() ?: return null

        return ControlAction(
            resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_agree_map),
            command,
            buttonStyle
        )
    }

}
