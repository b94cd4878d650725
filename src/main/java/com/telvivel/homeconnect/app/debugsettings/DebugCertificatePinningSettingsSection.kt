/*
 * Builds a debug section with a header and one switch for disabling certificate pinning. The
 * switch receives the property returned by AppSettings.getCertificatePinningDisabled, so the
 * section keeps no state of its own and shutdown has nothing to release. getSettingItems creates
 * both view models anew on every call and emits them together as a single list.
 */
package com.telvivel.homeconnect.app.debugsettings

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.settings.SettingItemProvider
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import rx.Observable

class DebugCertificatePinningSettingsSection(private val resourceHelper: ResourceHelper,
                                             private val userSettings: AppSettings,
                                             private val sectionItemViewModels: List<ValueControlViewModel>)
    : SettingItemProvider {

    /**
     * Only a label is supplied; the other text slots get null, and
     * R.id.setting_debug_disable_certificate_pinning identifies this item.
     */
    private fun createCertificatePinningSwitchItem(): BooleanSettingViewModel {
        return BooleanSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_disable_certificate_pinning_label)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                userSettings.getCertificatePinningDisabled(),
                R.id.setting_debug_disable_certificate_pinning)
    }

    private fun createCertificatePinningHeaderItem(): SettingItemViewModel {
        return DefaultSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_certificate_pinning_label)),
                Observable.just(null),
                Observable.just(true))
    }

    /**
     * The header comes first so that it precedes the switch; Observable.just emits this one list
     * and then completes.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
                listOf(
                        createCertificatePinningHeaderItem(),
                        createCertificatePinningSwitchItem())
        )
    }

    override fun shutdown() {
    }
}
