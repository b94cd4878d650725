/*
 * Supplies a debug settings section of three items: a heading row for the Quatato options, a
 * switch bound to userSettings.quatatoAdminMode and a text field bound to
 * userSettings.quatatoSiteKey. getSettingItems builds all three on each call and emits them as one
 * list in a single Observable emission. Every item receives the same sectionItemViewModels list,
 * so the whole section carries whatever value controls the caller passes in. The class holds no
 * subscriptions or other state beyond its constructor values.
 */
package com.telvivel.homeconnect.app.debugsettings

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.settings.SettingItemProvider
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import rx.Observable

/**
 * sectionItemViewModels is handed unchanged to every item built here, resourceHelper only resolves
 * label strings, and userSettings supplies the two bound properties.
 */
class QuatatoDebugSection(
    val resourceHelper: ResourceHelper,
    val userSettings: AppSettings,
    val sectionItemViewModels: List<ValueControlViewModel>
) : SettingItemProvider {

    /**
     * Emits one list and completes. The order is fixed as options, admin mode, then site key. A
     * second call builds fresh view models and resolves the strings again.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> = Observable.just(
            ListUtils.listOf(
                buildOptionsItem(),
                buildAdminModeItem(),
                createSiteKeyViewModel()
            )
        )

    override fun shutdown() {
        // ignore, nothing to shutdown
    }

    /**
     * The first item is a plain row labelled with the options string. Unlike the two items after
     * it, it is given no settings property to bind.
     */
    private fun buildOptionsItem(): SettingItemViewModel = DefaultSettingItemViewModel(
        sectionItemViewModels,
        Observable.just(resourceHelper.getString(R.string.settings_debug_quatato_options_label)),
        Observable.just(null),
        Observable.just(true)
    )

    /**
     * The switch is bound straight to userSettings.quatatoAdminMode, so toggling it writes the
     * setting with no separate save step.
     */
    private fun buildAdminModeItem(): BooleanSettingViewModel = BooleanSettingItemViewModel(
        sectionItemViewModels,
        Observable.just(resourceHelper.getString(R.string.settings_debug_quatato_admin_mode_title)),
        Observable.just(null),
        Observable.just(resourceHelper.getString(R.string.settings_debug_quatato_admin_mode_description)),
        Observable.just(true),
        Observable.just(true),
        userSettings.quatatoAdminMode,
        R.id.setting_option_validation
    )

    /**
     * The text field is bound to userSettings.quatatoSiteKey, so edits go straight to the
     * stored value. An empty input is stored as it is.
     */
    private fun createSiteKeyViewModel(): SettingItemViewModel = TextInputItem(
        sectionItemViewModels,
        Observable.just(resourceHelper.getString(R.string.settings_debug_quatato_site_key_description)),
        Observable.just(null),
        Observable.just(resourceHelper.getString(R.string.settings_debug_site_key_label)),
        Observable.just(true),
        Observable.just(true),
        userSettings.quatatoSiteKey,
        NewEditTextStyle.DEFAULT,
        Observable.just(true),
        R.id.setting_quatato_site_key
    )
}
