/*
 * Builds the privacy settings page on top of BaseSettingFilter. createSettingItemsSource tags the
 * page with one filter keyed SETTING_FILTER_INFORMATION_PRIVACY. It returns the items of a new
 * PrivacySettingsViewModel built from the event bus, REST client, account, tracking manager and
 * user settings. Title, subtitle and filter label all use the privacygroup label, the description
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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * Defines the privacy information page in the app settings.
 * @see PrivacySettingsViewModel
 */
internal class PrivacyInformationPage(
    dao: DatabaseManager,
    resourceHelper: ResourceHelper,
    context: Context,
    backendService: HubBackendProvider,
    private val eventBus: EventBus?,
    private val restClient: RestClient,
    private val account: BaseProperty<Account>,
    private val trackingManager: TrackingManager,
    private val userSettings: AppSettings
) : BaseSettingFilter(dao, resourceHelper, userSettings, context, backendService) {

    /**
     * Each call creates a new PrivacySettingsViewModel and returns its settingItems.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        val filters = ListUtils.listOf(
            ValueControlViewModel(
                "SETTING_FILTER_INFORMATION_PRIVACY",
                resourceHelper.getString(R.string.settings_app_settings_privacygroup_label)
            )
        )
        // The filters list goes in fifth position, between account and trackingManager. In the
        // other pages here it is the last argument, so keep this order when editing.
        return PrivacySettingsViewModel(
            resourceHelper,
            eventBus,
            restClient,
            account,
            filters,
            trackingManager,
            userSettings
        ).settingItems

    }

    /**
     * Resolved when called, from the same resource as the filter label and the title.
     */
    override fun getSubtitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_settings_privacygroup_label))

    override fun getDescription(): Observable<String?> = Observable.just("")
    override fun getTitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_settings_privacygroup_label))
    /**
     * Always true; the page is never hidden based on account or settings.
     */
    override fun isVisible(): Observable<Boolean> = Observable.just(true)
}
