/*
 * Section item that pairs a title stream with a command. The style resource id given at
 * construction is returned as the item's type.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import ma.bindings.command.Command
import rx.Observable

class ControlAction(override val title: Observable<String>,
                    override val command: Command,
                    private val style: Int):
    SectionItem {
    /**
     * Wraps a fixed title, which may be null, in a single-value Observable.
     */
    constructor(title: String?, command: Command, style: Int) : this(Observable.just(title),
        command,
        style)

    override val type: Int
        get() = style

}
