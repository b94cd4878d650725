/*
 * Builds the firmware update settings page on top of BaseSettingFilter. createSettingItemsSource
 * tags the page with one filter whose key is the companion constant UPDATE_FILTER_KEY. It returns
 * the items of a new FirmwareUpdateSettingsViewModel built from the event bus, REST client and
 * account. Title, subtitle and filter label share the firmwareupdategroup label, the description
 * is empty and the page is always visible.
 */
package com.telvivel.homeconnect.app.legal.settings

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * Defines the firmware update information page in the app settings.
 * @see FirmwareUpdateSettingsViewModel
 */
internal class UpdateInformationPage(
    daoImpl: DatabaseManager,
    resourceHelper: ResourceHelper,
    userSettings: AppSettings,
    context: Context,
    backendService: HubBackendProvider,
    private val eventBus: EventBus?,
    private val restClient: RestClient,
    private val account: BaseProperty<Account>
) : BaseSettingFilter(daoImpl, resourceHelper, userSettings, context, backendService) {

    /**
     * Unlike the sibling pages, which pass their filter key as a literal, this page keeps its key
     * in a companion constant.
     */
    companion object {
        private const val UPDATE_FILTER_KEY = "SETTING_FILTER_INFORMATION_UPDATE"
    }

    /**
     * A fresh FirmwareUpdateSettingsViewModel is built on every call, and its settingItems stream
     * is returned as the page source.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        val filters = ListUtils.listOf(
            ValueControlViewModel(
                UPDATE_FILTER_KEY,
                resourceHelper.getString(R.string.settings_app_settings_firmwareupdategroup_label)
            )
        )
        return FirmwareUpdateSettingsViewModel(
            resourceHelper,
            eventBus,
            restClient,
            account,
            filters
        ).settingItems
    }

    /**
     * Subtitle and title resolve the same string each time they are called.
     */
    override fun getSubtitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_settings_firmwareupdategroup_label))
    override fun getDescription(): Observable<String?> = Observable.just("")
    override fun getTitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_settings_firmwareupdategroup_label))
    override fun isVisible(): Observable<Boolean> = Observable.just(true)
}
