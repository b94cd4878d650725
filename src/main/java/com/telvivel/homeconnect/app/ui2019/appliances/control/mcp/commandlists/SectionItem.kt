/*
 * Describes one command entry: an observable title, an integer type and a bound command.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists

import ma.bindings.command.Command
import rx.Observable

interface SectionItem {

    val title: Observable<String>

    val type: Int

    val command: Command
}
