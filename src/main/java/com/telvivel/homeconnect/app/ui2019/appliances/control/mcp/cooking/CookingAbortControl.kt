/*
 * Builds a panel button whose command, when run, asks the cooking view model to synchronize with
 * the appliance and then returns an observable that completes without emitting anything.
 * createAction wraps that command in a ControlAction labelled with the localized abort string and
 * styled with the caller's style. Because createCommand never returns null, createAction always
 * yields an item.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cooking

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

class CookingAbortControl(
    private val cookingCommonViewModel: CookingCommonViewModel<*>,
    private val resourceHelper: ResourceHelper
) : ButtonFactory {
    override fun createCommand(): Command? = FunctionCommand(
        Func1 {
            cookingCommonViewModel.synchronizeWithAppliance()
            Observable.empty<Unit>()
        }
    )

    override fun createAction(style: Int): SectionItem? = createCommand()?.let {
        ControlAction(
            resourceHelper.getString(R.string.multicontrolpanel_abort_button),
            it,
            style
        )
    }
}
