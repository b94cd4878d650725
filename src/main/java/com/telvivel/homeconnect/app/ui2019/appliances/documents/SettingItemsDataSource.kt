/*
 * Supplies a fixed list of setting rows to a settings list view. The rows given at construction
 * are emitted as a single list, the background is always the light blue colour resource, and
 * shutdown has nothing to release.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel
import rx.Observable

class SettingItemsDataSource(private val settingItemsList: List<SettingItemViewModel>,
                             private val resourceHelper: ResourceHelper) : SettingsItemsViewModel {

    override fun getBackgroundColor(): Int = resourceHelper.getColorDeprecated(R.color.light_blue)

    /**
     * Each subscriber gets the same list instance once, and the observable then completes, so
     * later changes are never pushed.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> = Observable.just(settingItemsList)

    override fun shutdown() {}
}
