/*
 * Builds the update-favorite button. createAction wraps the command from createCommand in a
 * ControlAction titled from resources. When run, the command refreshes the favorites view, if one
 * was given, and then sends one tracking event about the appliance and its chosen program.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable

class FavoriteUpdateAction(private val applianceModel: HomeApplianceModel,
                           private val favoritePrograms: FavoriteEditView?,
                           private val analytics: TrackingManager,
                           private val resourceHelper: ResourceHelper
) : ButtonFactory {


    override fun createCommand() : Command? {
        // The condition is a constant true, so appliance state never disables this command; after
        // its side effects the body returns an empty Observable.
        return FunctionCommand( { _: Any? ->
            favoritePrograms?.refresh()
            // toMutableMap makes a copy, so the keys added below leave the appliance's tracking
            // info unchanged; option values added next overwrite any equal keys.
            val attributes = applianceModel.applianceTracking.getInfo().toMutableMap()
            attributes.putAll(applianceModel.programFunctions.chosenProgramOptionValues)
            // Set last and only when a chosen program has a key, so it overrides an option value
            // of the same name.
            applianceModel.programFunctions.chosenProgram?.key?.let {
                attributes["BSH.Common.Root.SelectedProgram"] = it
            }
            val trackingEvent = TrackingEvent("Tap.Button.UpdateFavorite",attributes)
            analytics.trackAction(trackingEvent)
            Observable.empty<Any?>()
        },Observable.just(true))
    }

    override fun createAction(style:Int) : SectionItem? {
        val command = createCommand()
        return if (command != null) {
            ControlAction(resourceHelper.getString(R.string.appliance_favorites_update_button_title), command, style)
        } else null
    }
}
