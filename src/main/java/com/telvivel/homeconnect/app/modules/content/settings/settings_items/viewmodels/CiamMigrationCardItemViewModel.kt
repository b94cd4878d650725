package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardViewModel

/**
 * View model for a Ciam migration item.
 */
interface CiamMigrationCardItemViewModel : SettingItemViewModel {
    /**
     * The card's view model, exposed for binding.
     */
    val ciamMigrationCardViewModel: CiamMigrationCardViewModel
}
