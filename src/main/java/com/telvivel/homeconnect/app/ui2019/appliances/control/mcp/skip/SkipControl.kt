/*
 * Provides a skip button only when the appliance model has a description for the common skip
 * command; otherwise both createCommand and createAction return null. Running the command writes
 * true to the skip key, then sends a tap tracking event with the appliance tracking info, the
 * chosen option values and the selected program key, and completes without emitting. The writable
 * stream for the same key is handed to the command alongside the function.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip

import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

class SkipControl(
    private val homeApplianceModel: HomeApplianceModel,
    private val trackingManager: TrackingManager
) : ButtonFactory {
    override fun createCommand(): Command? =
        homeApplianceModel.base.getCommandDescription<Any>("BSH.Common.Command.Skip")?.let { skipCommand ->
            FunctionCommand(
                Func1<Any, Observable<*>> {
                    homeApplianceModel.base.setProperty("BSH.Common.Command.Skip", true)

                    trackingManager.trackAction(
                        TrackingEvent(
                            "Tap.Button.Skip",
                            homeApplianceModel.applianceTracking.getInfo().toMutableMap().apply {
                                putAll(homeApplianceModel.programFunctions.chosenProgramOptionValues)
                                homeApplianceModel.programFunctions.chosenProgram?.key?.let {
                                    put("BSH.Common.Root.SelectedProgram", it)
                                }
                            }
                        )
                    )
                    Observable.empty<Unit>()
                },
                homeApplianceModel.base.observeWritable("BSH.Common.Command.Skip")
            )
        }

    override fun createAction(style: Int): SectionItem? = createCommand()?.let {
        // The label comes from the appliance's feature name for the skip key, not from a local
        // string resource.
        ControlAction(
            homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.Command.Skip"),
            it,
            style
        )
    }
}
