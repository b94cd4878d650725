/*
 * Builds the continue button. When the appliance describes a resume command, each click writes the
 * resume property at once, with no confirmation, and then sends a Continue.Program tracking event.
 * The event data starts from a copy of the appliance's tracking info. When a chosen program with a
 * key exists, the event also gets that program's option values and key. createAction returns null
 * whenever createCommand does.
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
import rx.functions.Func1

class ResumeProgramButton(private val applianceModel: HomeApplianceModel,
                          private val resourceHelper: ResourceHelper,
                          private val trackingManager: TrackingManager
) : ButtonFactory {
    override fun createCommand(): Command? {
        val resumeProgramCommand = applianceModel.base.getCommandDescription<Any>(
            "BSH.Common.Command.ResumeProgram")
        return resumeProgramCommand?.let {
            return FunctionCommand(Func1<Any, Observable<*>> {
                val lastProgramVM = applianceModel.programFunctions.chosenProgram
                val customEventData = applianceModel.programFunctions.chosenProgramOptionValues
                val force = true
                applianceModel.base.setProperty("BSH.Common.Command.ResumeProgram", force)
                // toMutableMap returns a new map, so adding event fields never changes the map
                // that getInfo returned.
                val description = applianceModel.applianceTracking.getInfo().toMutableMap()
                // Both checks are needed: a chosen program whose key is null adds nothing beyond
                // the base info.
                if (lastProgramVM != null && lastProgramVM.key != null) {
                    description.putAll(
                        customEventData)
                    // These keys are put after putAll, so they override any entries of the same
                    // name in the option values. Example: option values holding ActiveProgram X
                    // with chosen key Y give Y.
                    description.put("BSH.Common.Root.ActiveProgram", lastProgramVM.key)
                    description.put("BSH.Common.Root.SelectedProgram", lastProgramVM.key)
                }
                // Tracked whether or not a program was chosen, and always after the resume write.
                trackingManager.trackAction(TrackingEvent("Continue.Program",
                            description))
                Observable.empty<Any>()
            }, applianceModel.base.observeWritable("BSH.Common.Command.ResumeProgram"))
        }
    }

    override fun createAction(style: Int): SectionItem? {
        return createCommand()?.let {
            val title = resourceHelper.getString(R.string.multicontrolpanel_continue_button)
            ControlAction(
                title,
                it,
                style
            )
        }    }
}
