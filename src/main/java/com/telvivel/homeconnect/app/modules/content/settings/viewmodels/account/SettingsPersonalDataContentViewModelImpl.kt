/*
 * Supplies the account settings filter: one-shot title, subtitle and description observables,
 * visibility driven by the account property, and an item list built by an
 * AccountSettingsViewModel. The base filter receives the shared dependencies and the background
 * scheduler. The remaining constructor dependencies are kept only to be handed to
 * AccountSettingsViewModel, together with a lazily made section header and a CIAM migration card.
 * Visibility follows each emission of account, while the item source is rebuilt on every call of
 * createSettingItemsSource.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardViewModel
import com.telvivel.homeconnect.app.utils.CommunicationProxyWrapperImpl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import org.greenrobot.eventbus.EventBus
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider

/**
 * Contains [SettingItemViewModel]s that view user related data.
 */
class SettingsPersonalDataContentViewModelImpl(
    daoImpl: DatabaseManager,
    resourceHelper: ResourceHelper,
    context: Context,
    backendService: HubBackendProvider,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val localization: Localization,
    private val hubManager: HubManager,
    private val fileManager: FileManager,
    private val permissionHandler: PermissionManager,
    private val account: BaseProperty<Account>,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val keyValueStore: PreferenceStore,
    private val userSettings: AppSettings,
    private val trackingManager: TrackingManager,
    backgroundScheduler: Scheduler = Schedulers.computation(),
) : BaseSettingFilter(daoImpl, resourceHelper, userSettings, context, backendService, backgroundScheduler) {

    /** Section item viewModel, holding no value, just displaying a title for this filter. */
    private val accountDataSectionItemViewModel: ValueControlViewModel by lazy {
        // Built on first access, then the same instance goes to every AccountSettingsViewModel
        // made later; it carries FILTER_KEY and the user title string and holds no setting value.
        ValueControlViewModel(FILTER_KEY, resourceHelper.getString(R.string.settings_user_title_label))
    }

    /** CIAM Migration card viewModel */
    private val ciamMigrationCardViewModel: CiamMigrationCardViewModel by lazy {
        // Also lazy, so repeated item-source builds share one card instance rather than each
        // making its own; it is given account, the rest client, event bus, tracking and preference
        // store from this filter's constructor.
        CiamMigrationCardViewModel(
            featureToggleProvider,
            resourceHelper,
            account,
            restClient,
            eventBus,
            trackingManager,
            keyValueStore,
            false
        )
    }

    /**
     * Each call makes a new AccountSettingsViewModel and returns its settingItems. The header is
     * wrapped in a one-element list, and observeFilterEnabled() and actionCommand from the base
     * filter are passed straight through, so the account items follow this filter's enabled state
     * and command.
     */
    override fun createSettingItemsSource(): Observable<List<SettingItemViewModel>> {
        return AccountSettingsViewModel(
            context, resourceHelper, dao, restClient, eventBus,
            featureToggleProvider, localization, hubManager, fileManager,
            permissionHandler, account,
            ListUtils.listOf(accountDataSectionItemViewModel),
            observeFilterEnabled(), secureKeyValueStore, userSettings,
            trackingManager, ciamMigrationCardViewModel, CommunicationProxyWrapperImpl,
            actionCommand
        )
            .settingItems
    }

    /**
     * Subtitle and title both emit the same user title string once and complete.
     */
    override fun getSubtitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.settings_user_title_label))

    /**
     * The description is an empty string emitted once.
     */
    override fun getDescription(): Observable<String> = Observable.just("")

    override fun getTitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.settings_user_title_label))

    /**
     * Emits false while account holds null and is re-evaluated on each account emission, so the
     * filter shows or hides as the account changes; a non-null account also has to pass
     * isRegisteredLogin().
     */
    override fun isVisible(): Observable<Boolean> = account.observe().map { account -> account != null && account.isRegisteredLogin() }

    companion object {
        /** Unique key of this filter. */
        const val FILTER_KEY = "SETTING_FILTER_ACCOUNT_DATA"
    }
}
