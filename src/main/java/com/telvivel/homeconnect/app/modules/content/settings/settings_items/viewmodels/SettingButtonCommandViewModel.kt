/*
 * Contract for setting detail items whose view asks command() for the Command to run.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import ma.bindings.command.Command

interface SettingButtonCommandViewModel : SettingDetailItemViewModel {
    fun command(): Command
}
