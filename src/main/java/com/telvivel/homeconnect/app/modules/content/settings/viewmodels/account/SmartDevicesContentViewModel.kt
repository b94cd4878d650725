/*
 * Supplies the smart devices settings filter, whose items come from a
 * SmartDevicesSettingsViewModel built with a fresh section header on each call. Title and subtitle
 * both emit the mobile device section string once, and the description is empty. Visibility
 * follows every account emission, but the item source reads the account only once per build with
 * account.get().
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import org.greenrobot.eventbus.EventBus
import ma.bindings.property.BaseProperty
import rx.Observable

/**
 * Contains [SettingItemViewModel]s that view mobile devices.
 */
class SmartDevicesContentViewModel(
    daoImpl: DatabaseManager,
    resourceHelper: ResourceHelper,
    userSettings: AppSettings,
    context: Context,
    backendService: HubBackendProvider,
    private val account: BaseProperty<Account>,
    private val restClient: RestClient,
    private val eventBus: EventBus?
) : BaseSettingFilter(daoImpl, resourceHelper, userSettings, context, backendService) {

    /**
     * A new header keyed with FILTER_KEY is made on every call, so each built item list has its
     * own header instance.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        /** Section item viewModel, holding no value, just displaying a title for this filter. */
        val smartDevicesSectionItemViewModel =
            ValueControlViewModel(FILTER_KEY, resourceHelper.getString(R.string.profile_section_mobile_device_title))
        // account.get() takes the value current at build time, so an account change reaches these
        // items only when the source is built again; eventBus may be null and is passed on
        // unchanged.
        return SmartDevicesSettingsViewModel(
            resourceHelper,
            account.get(),
            restClient,
            eventBus,
            ListUtils.listOf(smartDevicesSectionItemViewModel),
            observeFilterEnabled()
        )
            .settingItems
    }

    override fun getSubtitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.profile_section_mobile_device_title))

    override fun getDescription(): Observable<String> = Observable.just("")

    override fun getTitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.profile_section_mobile_device_title))

    /**
     * True only for a non-null account for which isRegisteredLogin() holds; re-evaluated on each
     * account emission.
     */
    override fun isVisible(): Observable<Boolean> = account.observe().map { account -> account != null && account.isRegisteredLogin() }

    companion object {
        /** Unique key of this filter. */
        const val FILTER_KEY = "SETTING_FILTER_SMART_DEVICES_DATA"
    }
}
