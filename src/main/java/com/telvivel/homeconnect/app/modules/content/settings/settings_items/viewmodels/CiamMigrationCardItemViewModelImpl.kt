package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import rx.Observable

/**
 * View model implementation for a Ciam migration item.
 */
class CiamMigrationCardItemViewModelImpl(
    sectionItemViewModels: List<ValueControlViewModel>?,
    override val ciamMigrationCardViewModel: CiamMigrationCardViewModel
) : BaseSettingItemViewModel(
    sectionItemViewModels,
    Observable.just(null),
    Observable.just(null),
    ciamMigrationCardViewModel.migrationObservable.map { migrationViewModel -> migrationViewModel != null }
), CiamMigrationCardItemViewModel
