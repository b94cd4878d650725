/*
 * Builds a go-to-playlist button by wrapping the coffee maker view model's playlist command in a
 * ControlAction with a localized label.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command

class GoToPlaylistControl(
        private val coffeeMakerViewModel: CoffeeMakerViewModel,
        private val resourceHelper: ResourceHelper
) : ButtonFactory {

    override fun createCommand(): Command? {
        return coffeeMakerViewModel.playlistCommand
    }

    override fun createAction(style: Int): SectionItem? {
        // When the view model exposes no playlist command, no action is built and null is
        // returned, so the caller gets no button.
        createCommand()?.let {

            return ControlAction(resourceHelper.getString(R.string.multicontrolpanel_go_to_playlist_button), it, style)
        }

        return null
    }

}
