/*
 * Builds a debug section with a header and a switch that decides whether development certificates
 * are used. The switch works on the property returned by AppSettings.getUseDevCertificates, so the
 * choice is kept in AppSettings rather than here. getSettingItems creates fresh view models each
 * time it is called and emits them as one list, header first.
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

class DebugCertificateTypeSettingsSection(private val resourceHelper: ResourceHelper,
                                          private val userSettings: AppSettings,
                                          private val sectionItemViewModels: List<ValueControlViewModel>): SettingItemProvider {

    /**
     * Unlike a label-only switch, this one fills the description slot with an explanatory string
     * resource.
     */
    private fun createCertificateTypeSwitchItem(): BooleanSettingViewModel {
        return BooleanSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_certificate_type_switch_title)),
                Observable.just(null),
                Observable.just(resourceHelper.getString(R.string.settings_debug_certificate_type_description)),
                Observable.just(true),
                Observable.just(true),
                userSettings.getUseDevCertificates(),
                R.id.setting_certificate_type)
    }

    private fun createCertificateTypeHeaderItem(): SettingItemViewModel {
        return DefaultSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_certificate_type_header_title)),
                Observable.just(null),
                Observable.just(true))
    }

    /**
     * Observable.just emits this single list once and completes; no later changes are pushed
     * through it.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
                ListUtils.listOf(
                        createCertificateTypeHeaderItem(),
                        createCertificateTypeSwitchItem()
                )
        )
    }

    override fun shutdown() {
        TODO("Not yet implemented")
    }
}
