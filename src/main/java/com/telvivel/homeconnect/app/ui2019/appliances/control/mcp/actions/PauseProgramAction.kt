/*
 * Builds the pause button for an appliance that declares a pause command. When run, the command
 * writes true to that command's property and then tracks a Pause.Program event. It is enabled
 * while the appliance reports the command writable. createAction yields no item when createCommand
 * yields null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable

class PauseProgramAction(private val applianceModel: HomeApplianceModel, private val resourceHelper: ResourceHelper, private val analytics: TrackingManager) : ButtonFactory {

    override fun createCommand() : Command? {
        val desc = applianceModel.base.getCommandDescription<Any>("BSH.Common.Command.PauseProgram")
        // Without a command description no command is made and, through createAction, no pause
        // button is offered.
        if (desc == null) {
            return null
        }
        return FunctionCommand( { _: Any? ->
            val program = applianceModel.programFunctions.chosenProgram
            val programOptions = applianceModel.programFunctions.chosenProgramOptionValues
            applianceModel.base.setProperty("BSH.Common.Command.PauseProgram", true)

            val trackingAttributes = applianceModel.applianceTracking.getInfo().toMutableMap()
            // Program details are tracked only when a chosen program has a key. For example, with
            // no program chosen the event carries neither program keys nor option values, just the
            // appliance info.
            if(program != null && program.key != null) {
                trackingAttributes.putAll(programOptions)
                trackingAttributes["BSH.Common.Root.ActiveProgram"] = program.key
                trackingAttributes["BSH.Common.Root.SelectedProgram"] = program.key
            }
            val trackingEvent = TrackingEvent("Pause.Program", trackingAttributes)
            analytics.trackAction(trackingEvent)
            Observable.empty<Any>()
        },applianceModel.base.observeWritable("BSH.Common.Command.PauseProgram"))
    }

    override fun createAction(style: Int) : SectionItem? {
        val command = createCommand()
        return if (command != null) {
            ControlAction(resourceHelper.getString(R.string.multicontrolpanel_pause_button), command, style)
        } else null
    }
}
