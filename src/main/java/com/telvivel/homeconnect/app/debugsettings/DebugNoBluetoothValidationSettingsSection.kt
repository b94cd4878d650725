/*
 * Builds a debug section made of a header and a switch that turns Bluetooth validation off. The
 * switch is tied to the property returned by AppSettings.getBluetoothValidationDisabled, so the
 * section holds no state and shutdown does nothing. Each call to getSettingItems creates both view
 * models again and emits them once as a list.
 */
package com.telvivel.homeconnect.app.debugsettings

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.settings.SettingItemProvider
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import rx.Observable

class DebugNoBluetoothValidationSettingsSection(private val resourceHelper: ResourceHelper,
                                                private val userSettings: AppSettings,
                                                private val sectionItemViewModels: List<ValueControlViewModel>) : SettingItemProvider {

    private fun createHeaderItem(): SettingItemViewModel {
        return DefaultSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_no_bluetooth_validation_header_title)),
                Observable.just(null),
                Observable.just(true))

    }

    /**
     * Carries a title and a description string; the subtitle slot is left null.
     */
    private fun createValidationSwitchItem(): BooleanSettingViewModel {
        return BooleanSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_no_bluetooth_validation_switch_title)),
                Observable.just(null),
                Observable.just(resourceHelper.getString(R.string.settings_debug_no_bluetooth_validation_description)),
                Observable.just(true),
                Observable.just(true),
                userSettings.getBluetoothValidationDisabled(),
                R.id.setting_option_validation)
    }

    /**
     * The header is listed before the switch; the Observable emits that list once and then
     * completes.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
                ListUtils.listOf(
                        createHeaderItem(),
                        createValidationSwitchItem())
        )
    }

    override fun shutdown() {
    }
}
