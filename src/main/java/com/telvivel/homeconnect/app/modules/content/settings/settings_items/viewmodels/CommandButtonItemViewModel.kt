/*
 * Setting detail item contract that adds a button title stream and a stream supplying the button's
 * command.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import ma.bindings.command.Command
import rx.Observable

interface CommandButtonItemViewModel : SettingDetailItemViewModel {
    val buttonTitle: Observable<String>

    val buttonCommand: Observable<Command>
}
