/*
 * Setting detail item view model that adds a button title stream and a button command stream to
 * the base item. The list, title, icon, description, enabled and visibility streams and the view
 * identifier go straight to BaseSettingDetailItemViewModel.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.command.Command
import rx.Observable

class ButtonCommandItemViewModelImpl(sectionItemViewModels: List<ValueControlViewModel>,
                                     titleObservable: Observable<String>,
                                     iconObservable: Observable<Drawable>,
                                     descriptionObservable: Observable<String>,
                                     enabledObservable: Observable<Boolean>,
                                     isVisibleObservable: Observable<Boolean>,
                                     buttonTitleObservable: Observable<String>,
                                     buttonCommand: Observable<Command>,
                                     viewIdentifier: Int
) : BaseSettingDetailItemViewModel(sectionItemViewModels, titleObservable,iconObservable,descriptionObservable, enabledObservable,isVisibleObservable,viewIdentifier ), CommandButtonItemViewModel {
    override val buttonTitle: Observable<String>

    override val buttonCommand: Observable<Command>

    /**
     * The constructor parameter buttonCommand has the same name as the property. The this. prefix
     * makes the assignment target the property, and both vals must be assigned here because they
     * have no initializer.
     */
    init {
        this.buttonCommand = buttonCommand
        this.buttonTitle = buttonTitleObservable

    }
}
