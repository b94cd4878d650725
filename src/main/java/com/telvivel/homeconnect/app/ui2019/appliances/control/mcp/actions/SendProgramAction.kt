/*
 * Builds the send button, which asks the appliance to select the locally chosen program with its
 * chosen options. createCommand yields null when the appliance has no selected-program property,
 * and createAction then yields no item. Otherwise the command is guarded by the combined condition
 * below. When run, it selects the program, logs whether that succeeded and tracks a Send.Program
 * event.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable

class SendProgramAction(private val applianceModel: HomeApplianceModel,
                        private val resourceHelper: ResourceHelper,
                        private val analytics: TrackingManager) : ButtonFactory {
    
    override fun createCommand() : Command? {
        val desc = applianceModel.base.getProperty<Any>("BSH.Common.Root.SelectedProgram")
        // A missing selected-program property means no command is made and no send button is
        // offered.
        if (desc == null) {
            return null
        }
        // Enabled only while a program is chosen locally and the appliance's selected-program
        // port is writable.
        val actionCondition = RxUtils.andAllOf(
                applianceModel.programFunctions.observeChosenProgram().isNotNullValue(),
                applianceModel.base.observeWriteable("BSH.Common.Root.SelectedProgram")
        )
        val command = FunctionCommand({ _: Any? ->
            val program = applianceModel.programFunctions.chosenProgram ?: return@FunctionCommand Observable.empty<Any>()
            val programOptions = applianceModel.programFunctions.chosenProgramOptionValues
            // The Boolean result is used only for the debug log below. The tracking event is sent
            // whether selection succeeded or failed.
            val result = applianceModel.programActions.selectProgram(program.key, programOptions)

            getLoggerFor(this).debug("Selecting Program: {} | {}", program.key, if (result) "Success" else "Failed")

            val trackingAttributes = applianceModel.applianceTracking.getInfo().toMutableMap()
            // Option values go in after the appliance info and may overwrite its keys. The
            // selected-program key is set last, so an option with that name cannot replace it.
            trackingAttributes.putAll(programOptions)
            trackingAttributes["BSH.Common.Root.SelectedProgram"] = program.key
            val trackingEvent = TrackingEvent("Send.Program", trackingAttributes)
            analytics.trackAction(trackingEvent)

            Observable.empty<Any>()
        }, actionCondition)
        return command
    }

    override fun createAction(style:Int) : SectionItem? {
        val command = createCommand()
        return if (command != null) {
            ControlAction(resourceHelper.getString(R.string.multicontrolpanel_send_button),command, style)
        } else null
    }

}
