/*
 * Setting item contract that exposes a single command value, not a stream.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import ma.bindings.command.Command

interface CommandItemViewModel : SettingItemViewModel {
    val command: Command
}
