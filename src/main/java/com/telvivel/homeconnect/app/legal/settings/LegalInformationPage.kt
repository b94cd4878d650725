/*
 * Builds the legal and licence information settings page on top of BaseSettingFilter.
 * createSettingItemsSource tags the page with one filter keyed SETTING_FILTER_INFORMATION_LEGAL.
 * It hands the page's services, plus a DocumentManager it creates, to a new LegalSettingsProvider,
 * whose items become the page content. Title and subtitle show the same licence-information
 * string, while the filter label comes from a different resource. The description is empty and the
 * page is always visible. userSettings is both kept by this page and passed to the base class.
 */
package com.telvivel.homeconnect.app.legal.settings

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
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
 * Defines the information legal page in the app settings.
 */
internal class LegalInformationPage(
    dao: DatabaseManager,
    resourceHelper: ResourceHelper,
    context: Context,
    backendService: HubBackendProvider,
    private val eventBus: EventBus?,
    private val account: BaseProperty<Account>,
    private val restClient: RestClient,
    private val fileManager: FileManager,
    private val permissionHandler: PermissionManager,
    private val trackingManager: TrackingManager,
    private val localization: Localization,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val userSettings: AppSettings
) : BaseSettingFilter(dao, resourceHelper, userSettings, context, backendService) {


    /**
     * Each call builds a new LegalSettingsProvider and a new DocumentManager. The DocumentManager
     * receives the same eventBus, account and userSettings that this page holds, so file handling
     * shares the page's account state. The global asset DAO is read from dao.daoSession at call
     * time.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        // The filter label uses settings_licenceinformation_title_label, not the app_settings
        // resource used for the title and subtitle, so the two texts can differ.
        val filters = ListUtils.listOf(ValueControlViewModel("SETTING_FILTER_INFORMATION_LEGAL", resourceHelper.getString(R.string.settings_licenceinformation_title_label)))
        // Arguments are positional, so their order must match the LegalSettingsProvider
        // constructor. context, dao and resourceHelper are read from the base class, which
        // received them in the constructor.
        return LegalSettingsProvider(
            context,
            dao.daoSession.globalAssetDao,
            eventBus,
            restClient,
            resourceHelper,
            account,
            DocumentManager(
                context,
                resourceHelper,
                eventBus,
                account,
                fileManager,
                permissionHandler,
                secureKeyValueStore,
                userSettings
            ),
            trackingManager,
            dao,
            localization,
            filters
        ).settingItems
    }

    /**
     * Resolved on each call. getTitle reads the same resource, so subtitle and title always match.
     */
    override fun getSubtitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_settings_licenceinformation_title_label))

    /**
     * Always an empty string rather than null.
     */
    override fun getDescription(): Observable<String?> = Observable.just("")
    override fun getTitle(): Observable<String?> = Observable.just(resourceHelper.getString(R.string.settings_app_settings_licenceinformation_title_label))
    /**
     * Fixed to true, so visibility never depends on account, hub or settings state.
     */
    override fun isVisible(): Observable<Boolean> = Observable.just(true)

}
