package com.telvivel.homeconnect.app.debugsettings

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.settings2.SettingItemProvider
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
 * Debug settings section with three items: an options header, the admin mode switch and the site
 * key input. Every item is built with the same sectionItemViewModels, so all three share one
 * filter context.
 */
class QuatatoDebugSection(
    val resourceHelper: ResourceHelper,
    val userSettings: AppSettings,
    val sectionItemViewModels: List<ValueControlViewModel>
) : SettingItemProvider {

    /**
     * Each read of this property builds fresh view models and a new Observable. The list is
     * emitted once and then completes, and its order here is the order the items are shown in.
     */
    override val settingItemViewModels: Observable<List<SettingItemViewModel>>
        get() = Observable.just(
            ListUtils.listOf(
                buildOptionsItem(),
                buildAdminModeItem(),
                createSiteKeyViewModel()
            )
        )

    /**
     * The items hold no subscriptions of their own, so there is nothing to release here.
     */
    override fun shutdown() {
        // ignore, nothing to shutdown
    }

    private fun buildOptionsItem(): SettingItemViewModel = DefaultSettingItemViewModel(
        sectionItemViewModels,
        title = Observable.just(resourceHelper.getString2(R.string.settings_debug_quatato_options_label)),
        subTitle = Observable.just(null),
        enabled = Observable.just(true)
    )

    /**
     * The switch is bound straight to userSettings.quatatoAdminMode, so toggling it writes the
     * setting with no separate save step.
     */
    private fun buildAdminModeItem(): BooleanSettingViewModel = BooleanSettingItemViewModel(
        sectionItemViewModels,
        title = Observable.just(resourceHelper.getString2(R.string.settings_debug_quatato_admin_mode_title)),
        subTitle = Observable.just(null),
        helpText = Observable.just(resourceHelper.getString2(R.string.settings_debug_quatato_admin_mode_description)),
        enabled = Observable.just(true),
        visible = Observable.just(true),
        selected = userSettings.quatatoAdminMode,
        id = R.id.setting_option_validation
    )

    /**
     * The text field is bound to userSettings.quatatoSiteKey, so edits go straight to the
     * stored value. An empty input is stored as it is.
     */
    private fun createSiteKeyViewModel(): SettingItemViewModel = TextInputItem(
        sectionItemViewModels,
        title = Observable.just(resourceHelper.getString2(R.string.settings_debug_site_key_label)),
        subTitle = Observable.just(null),
        helpText = Observable.just(resourceHelper.getString2(R.string.settings_debug_quatato_site_key_description)),
        enabled = Observable.just(true),
        visible = Observable.just(true),
        text = userSettings.quatatoSiteKey,
        style = NewEditTextStyle.DEFAULT,
        isEditable = Observable.just(true),
        id = R.id.setting_quatato_site_key
    )
}
