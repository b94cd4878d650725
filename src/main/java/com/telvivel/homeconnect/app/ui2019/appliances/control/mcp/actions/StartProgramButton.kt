/*
 * Start button whose command is never null. Its function only returns an empty Observable. The
 * second FunctionCommand argument is a constant false, where the other buttons pass the
 * writability of their command key.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func1

class StartProgramButton(private  val resourceHelper: ResourceHelper) : ButtonFactory {
    override fun createCommand(): Command? {
        // A new FunctionCommand on each call, so createAction also never returns null.
        return FunctionCommand(EmptyObservableFunc, Observable.just(false))
    }

    override fun createAction(style: Int): SectionItem? {
        return createCommand()?.let {
            val title = resourceHelper.getString(R.string.multicontrolpanel_start_button)
            ControlAction(
                title,
                it,
                style
            )
        }
    }

    /**
     * Shared, stateless function that ignores its argument.
     */
    object EmptyObservableFunc: Func1<Any?, Observable<*>> {
        override fun call(ignored: Any?): Observable<*> {
            return Observable.empty<Any>()
        }
    }
}
