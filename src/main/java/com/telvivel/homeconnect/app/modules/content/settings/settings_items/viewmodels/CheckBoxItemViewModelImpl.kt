/*
 * Checkbox setting item view model that keeps the given checkbox state property. The title,
 * enabled and visibility streams go to the base class.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.property.BaseProperty
import rx.Observable

/**
 * The icon and description are passed as streams that emit only null, and sectionItemViewModels
 * may be null.
 */
class CheckBoxItemViewModelImpl(sectionItemViewModels: List<ValueControlViewModel>?,
                                titleObservable: Observable<String>,
                                enabledObservable: Observable<Boolean>,
                                isVisibleObservable: Observable<Boolean>,
                                checkBoxState :BaseProperty<Boolean>,
                                viewIdentifier: Int
) : BaseSettingDetailItemViewModel(sectionItemViewModels, titleObservable, Observable.just(null),Observable.just(null), enabledObservable,isVisibleObservable,viewIdentifier ), CheckBoxItemViewModel{
    override val checkBoxState: BaseProperty<Boolean>

    init {
        // Holds the same instance the caller passed in, so the view and the caller share checkbox
        // changes.
        this.checkBoxState = checkBoxState
    }

}
