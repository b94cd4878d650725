/*
 * Setting detail row view model that adds a button action to the shared detail item state. Every
 * constructor value except the command goes to BaseSettingDetailItemViewModel, and the command is
 * kept here and returned through the SettingButtonCommandViewModel contract.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import android.graphics.drawable.Drawable

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel

import ma.bindings.command.Command

import rx.Observable

class SettingActionButtonViewModel @JvmOverloads constructor(
    sectionItems: List<ValueControlViewModel?>?,
    title: Observable<String?>,
    icon: Observable<Drawable?>,
    private val buttonCommand: Command,
    description: Observable<String?>,
    isEnabled: Observable<Boolean?>,
    isVisible: Observable<Boolean?>,
    viewIdentifier: Int
) : BaseSettingDetailItemViewModel(
    sectionItems,
    title,
    icon,
    description,
    isEnabled,
    isVisible,
    viewIdentifier
), SettingButtonCommandViewModel {
    override fun command(): Command = buttonCommand
}
