/*
 * Setting row that leads elsewhere. Items, title, icon and visibility go to
 * BaseSettingItemViewModel, and the given Command is exposed through CommandItemViewModel.command.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import android.graphics.drawable.Drawable

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel

import ma.bindings.command.Command

import rx.Observable

class SettingNavigationSectionViewModel(sectionItems: List<ValueControlViewModel?>?,
                                        title: Observable<String?>,
                                        icon: Observable<Drawable?>,
                                        isVisible: Observable<Boolean?>,
                                        private val navigationCommand: Command,
                                        viewIdentifier: Int
) : BaseSettingItemViewModel(sectionItems, title, icon, isVisible), CommandItemViewModel {
    /**
     * Returns the Command given to the constructor on every read.
     */
    override val command: Command
        get() = navigationCommand
}
