/*
 * Offers a dishwasher store-as-favorite button only when the appliance model has a command
 * description for that key. Running the command writes true to the key, then sends a tap tracking
 * event that includes the current program selection. The writable stream for the same key is
 * passed to the command along with the function. createAction labels the command with the
 * appliance's own feature name, and returns null whenever createCommand does.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.favorite

import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

class FavoriteControl(
    private val homeApplianceModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager
) : ButtonFactory {
    override fun createCommand(): Command? =
        homeApplianceModel.base.getCommandDescription<Any>("Dishcare.Dishwasher.Command.StoreAsFavorite")
            ?.let { storeAsFavoriteCommand ->
                FunctionCommand(
                    Func1<Any, Observable<*>> {
                        // The write happens before the tracking call, so if setProperty throws, no
                        // tracking event is sent.
                        homeApplianceModel.base.setProperty(
                            "Dishcare.Dishwasher.Command.StoreAsFavorite",
                            true
                        )

                        trackingManager.trackAction(
                            TrackingEvent(
                                "Tap.Button.StoreAsFavorite",
                                homeApplianceModel.applianceTracking.getInfo().toMutableMap().apply {
                                    // Option values go in first and the program key goes in last,
                                    // so on a key clash the selected program wins. With no chosen
                                    // program or a null key, that entry is left out.
                                    putAll(homeApplianceModel.programFunctions.chosenProgramOptionValues)
                                    homeApplianceModel.programFunctions.chosenProgram?.key?.let {
                                        put("BSH.Common.Root.SelectedProgram", it)
                                    }
                                }
                            )
                        )

                        // Returns an observable that completes at once without emitting a value.
                        Observable.empty<Unit>()
                    },
                    homeApplianceModel.base.observeWritable("Dishcare.Dishwasher.Command.StoreAsFavorite")
                )
            }

    override fun createAction(style: Int): SectionItem? = createCommand()?.let {
        ControlAction(
            homeApplianceModel.applianceInformation.getFeatureName("Dishcare.Dishwasher.Command.StoreAsFavorite"),
            it,
            style
        )
    }
}
