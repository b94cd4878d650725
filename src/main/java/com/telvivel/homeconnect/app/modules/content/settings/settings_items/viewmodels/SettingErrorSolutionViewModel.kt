/*
 * Setting detail item contract exposing an Observable of possibly null details models for an
 * error-solution view.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel

import rx.Observable

interface SettingErrorSolutionViewModel : SettingDetailItemViewModel {
    val errorSolutionObservable: Observable<ItemDetailsViewModel?>
}
