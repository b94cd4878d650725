/*
 * Contract for control-panel buttons: a command, plus a titled section item built from it, styled
 * GradientButton unless another style is given.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import ma.bindings.command.Command

interface ButtonFactory {
    fun createCommand(): Command?
    fun createAction(style: Int = R.style.GradientButton): SectionItem?
}
