/*
 * Builds a hob abort button. Its command asks the hob view model to synchronize with the
 * appliance, then clears the program dirty flag, and returns an observable that completes without
 * emitting. createAction labels it with the localized abort string and the caller's style. Because
 * createCommand never returns null, createAction always returns an item.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.hob

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

class HobAbortControl(
    private val hobViewModel: HobViewModel,
    private val resourceHelper: ResourceHelper
) : ButtonFactory {
    override fun createCommand(): Command? = FunctionCommand(
        Func1 {
            hobViewModel.synchronizeWithAppliance()
            // The flag is cleared only after the synchronize call returns; if that call throws,
            // the flag keeps its value.
            hobViewModel.programDirtyState.set(false)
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
