/*
 * Builds the Home Connect information settings page by wrapping ContactInfoSettingsViewModel in a
 * BaseSettingFilter. createSettingItemsSource tags the page with one filter, keyed
 * SETTING_FILTER_INFORMATION_HOME_CONNECT and labelled with the page title. It then returns the
 * items of a new ContactInfoSettingsViewModel built from the hub manager, module registry, account
 * and context. The title, subtitle, empty description and visibility are fixed values, each
 * emitted once.
 */
package com.telvivel.homeconnect.app.legal.settings

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.property.BaseProperty
import rx.Observable

/**
 * Defines the HC information page in the settings.
 * @see ContactInfoSettingsViewModel
 */
internal class HomeConnectInformationPage(
    dao: DatabaseManager,
    resourceHelper: ResourceHelper,
    userSettings: AppSettings,
    context: Context,
    backendService: HubBackendProvider,
    private val account: BaseProperty<Account>,
    private val hubManager: HubManager,
    private val moduleManager: ApplianceModuleRegistry
) : BaseSettingFilter(dao, resourceHelper, userSettings, context, backendService) {

    /**
     * A new ContactInfoSettingsViewModel is built on every call, so items from an earlier call are
     * never reused.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        // The single filter's label is the same string as the page title, so the filter and the
        // page heading read alike.
        val filters = ListUtils.listOf(
            ValueControlViewModel(
                "SETTING_FILTER_INFORMATION_HOME_CONNECT",
                resourceHelper.getString(R.string.settings_app_hcinformation_title)
            )
        )
        return ContactInfoSettingsViewModel(
            resourceHelper,
            hubManager,
            moduleManager,
            account,
            context,
            filters
        ).settingItems
    }

    /**
     * Subtitle and title resolve the same resource, each at the moment the method is called.
     */
    override fun getSubtitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_hcinformation_title))

    /**
     * The description is always an empty string, never null.
     */
    override fun getDescription(): Observable<String?> = Observable.just("")
    override fun getTitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_hcinformation_title))
    override fun isVisible(): Observable<Boolean> = Observable.just(true)
}
