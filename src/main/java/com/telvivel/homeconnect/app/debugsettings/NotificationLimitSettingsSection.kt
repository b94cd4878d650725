/*
 * Builds a debug section that lets the history notification limit be edited as text, shown under a
 * header. The text field and its validity check both use AppSettings.historyNotificationLimit. The
 * field's value is therefore that property, and the valid flag is recomputed from the same
 * property on every emission. getSettingItems rebuilds both view models per call and emits them
 * once.
 */
package com.telvivel.homeconnect.app.debugsettings

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.settings.SettingItemProvider
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.property.BaseProperty
import rx.Observable

class NotificationLimitSettingsSection(val resourceHelper: ResourceHelper,
                                       val userSettings: AppSettings,
                                       val sectionItemViewModels: List<ValueControlViewModel>) : SettingItemProvider {


    private fun createHeaderItem(): SettingItemViewModel {
        return DefaultSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_notification_limit_label)),
                Observable.just(null),
                Observable.just(true))
    }

    /**
     * The header and the input use the same label string, with the label placed in the input's
     * hint position rather than as a title.
     */
    private fun createNotificationLimitItem(): SettingItemViewModel {
        return TextInputItem(
                sectionItemViewModels,
                Observable.just(null),
                Observable.just(null),
                Observable.just(resourceHelper.getString(R.string.settings_debug_notification_limit_label)),
                Observable.just(true),
                Observable.just(true),
                userSettings.historyNotificationLimit,
                NewEditTextStyle.DEFAULT,
                observeNotificationLimitValid(userSettings.historyNotificationLimit),
                R.id.setting_history_notification_limit
        )
    }


    // The limit is valid as long as the entered text can be parsed as a number
    private fun observeNotificationLimitValid(notificationLimit: BaseProperty<String>): Observable<Boolean> {

        // Maps every emitted text to true or false according to whether it parses as a long.
        return notificationLimit.observe()
                .map { lifeTimeString -> lifeTimeString?.toLongOrNull() != null }
    }

    /**
     * The header comes first, followed by the input, and the list is emitted once per call.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
                ListUtils.listOf(
                        createHeaderItem(),
                        createNotificationLimitItem()
                )
        )
    }

    override fun shutdown() {
    }
}
