/*
 * Builds the settings content object for one profile settings entry.
 * getSettingsContentViewModelForType switches on ProfileSettingsType and hands off to one private
 * creator per entry. Each creator passes a subset of the constructor-held services to a newly
 * constructed object, so every call returns a fresh instance. The account property is read when
 * the object is created: the integrated and shopping services creators return null when it holds
 * no account, and UNDEFINED always maps to null.
 */
package com.telvivel.homeconnect.app.ui2019.profile

import android.app.Application
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.settings.SettingFilterItem
import com.telvivel.homeconnect.app.debugsettings.DebugSettingsGroup
import com.telvivel.homeconnect.app.legal.settings.HomeConnectInformationPage
import com.telvivel.homeconnect.app.legal.settings.LegalInformationPage
import com.telvivel.homeconnect.app.legal.settings.PrivacyInformationPage
import com.telvivel.homeconnect.app.legal.settings.UpdateInformationPage
import com.telvivel.homeconnect.app.integratedservices.IntegratedServicesViewModel
import com.telvivel.homeconnect.app.shopping.reorder.ShoppingServicesSettingsItem
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account.SettingsPersonalDataContentViewModelImpl
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account.SmartDevicesContentViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.AppliancesSettingsSectionViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.PushNotificationSettings
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.PushNotificationSettingsViewModel
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.SettingsNotificationGroupContentViewModelImpl
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.profile.overview.NullProfileSettingsSource
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

/**
 * The services are held only to be passed on to the created objects, and the factory keeps no
 * other state between calls, so the order of calls does not matter.
 */
@Marker
class ProfileSettingsViewModelFactory(private val application: Application,
                                      private val timberConfigurator: TimberConfigurator,
                                      private val resourceHelper: ResourceHelper,
                                      private val dao: DatabaseManager,
                                      private val eventBus: EventBus,
                                      private val featureToggleProvider: FeatureToggleProvider,
                                      private val account: BaseProperty<Account>,
                                      private val hubManager: HubManager,
                                      private val localization: Localization,
                                      private val fileManager: FileManager,
                                      private val backendService: HubBackendProvider,
                                      private val moduleManager: ApplianceModuleRegistry,
                                      private val permissionHandler: PermissionManager,
                                      private val trackingManager: TrackingManager,
                                      private val remoteNotificationManager: RemoteNotificationManager,
                                      private val actionManager: NotificationActionRouter,
                                      private val restClient: RestClient,
                                      private val secureKeyValueStore: SecureKeyValueStore,
                                      private val keyValueStore: PreferenceStore,
                                      private val userSettings: AppSettings,
                                      private val homeApplianceModelRepo: HomeApplianceModelRepo) {

    // The when has no else branch and covers every enum entry, so adding an entry to
    // ProfileSettingsType breaks compilation here until a branch is added. haIdentifier is used
    // only for NOTIFICATION: with an appliance id it yields the group view, with null the general
    // push view. Every other type ignores it.
    fun getSettingsContentViewModelForType(type: ProfileSettingsType, haIdentifier: String? = null): SettingFilterItem? {
        return when (type) {
            ProfileSettingsType.NOTIFICATION -> notificationContentViewModel(haIdentifier)
            ProfileSettingsType.DEBUGGING -> createDebuggingViewModel()
            ProfileSettingsType.INTEGRATED_SERVICES -> createIntegratedServicesViewModel()
            ProfileSettingsType.HOME_CONNECT_INFORMATION -> createHomeConnectInformationViewModel()
            ProfileSettingsType.MY_HOME_APPLIANCES -> createMyHomeAppliancesViewModel()
            ProfileSettingsType.LEGAL_INFORMATION -> createLegalInformationViewModel()
            ProfileSettingsType.PRIVACY_AND_DATA_USAGE -> createPrivacyViewModel()
            ProfileSettingsType.PERSONAL_DATA -> createPersonalDataViewModel()
            ProfileSettingsType.SHOPPING_SERVICES -> createShoppingServicesViewModel()
            ProfileSettingsType.MOBILE_DEVICES -> createMobileDevicesViewModel()
            ProfileSettingsType.SOFTWARE_UPDATE -> createSoftwareUpdateViewModel()
            ProfileSettingsType.LOG_OUT_BUTTON -> createLogOutButtonViewModel()
            ProfileSettingsType.UNDEFINED -> null
        }
    }

    // account.get() is read once, at call time. If it returns null, no view model is built and the
    // caller gets null. Otherwise the current Account value is passed in as it.
    private fun createIntegratedServicesViewModel(): SettingFilterItem? = account.get()?.let {
        IntegratedServicesViewModel(dao, resourceHelper, application, backendService, restClient, eventBus, featureToggleProvider, fileManager, permissionHandler, it, secureKeyValueStore, userSettings)
    }

    // This follows the same null rule as integrated services: with no current account,
    // SHOPPING_SERVICES yields null rather than an item.
    private fun createShoppingServicesViewModel(): SettingFilterItem? = account.get()?.let {
        ShoppingServicesSettingsItem(dao, resourceHelper, userSettings, application, backendService, moduleManager, actionManager, it)
    }


    // Unlike the two creators above, this one and the page creators below always return a non-null
    // item and pass the account property itself rather than its current value.
    private fun createMyHomeAppliancesViewModel(): SettingFilterItem = AppliancesSettingsSectionViewModel(dao, resourceHelper, userSettings, application, backendService, eventBus, restClient, account, trackingManager, homeApplianceModelRepo)

    // This creator gets the account property and the rest client, but not the file, permission or
    // tracking services.
    private fun createMobileDevicesViewModel(): SettingFilterItem = SmartDevicesContentViewModel(dao, resourceHelper, userSettings, application, backendService, account, restClient, eventBus)

    // Besides the information pages' common services, this page also receives hubManager and
    // moduleManager.
    private fun createHomeConnectInformationViewModel(): SettingFilterItem = HomeConnectInformationPage(dao, resourceHelper, userSettings, application, backendService, account, hubManager, moduleManager)


    // Among the information pages, this one takes the widest set of services, including file,
    // permission, localization and secure storage access.
    private fun createLegalInformationViewModel(): SettingFilterItem = LegalInformationPage(dao, resourceHelper, application, backendService, eventBus, account, restClient, fileManager, permissionHandler, trackingManager, localization, secureKeyValueStore, userSettings)

    // This page gets the same core services as the mobile devices creator, plus eventBus, with the
    // account passed as the property.
    private fun createSoftwareUpdateViewModel(): SettingFilterItem = UpdateInformationPage(dao, resourceHelper, userSettings, application, backendService, eventBus, restClient, account)


    // Of the information pages, only this one and the legal page receive trackingManager.
    private fun createPrivacyViewModel(): SettingFilterItem = PrivacyInformationPage(dao, resourceHelper, application, backendService, eventBus, restClient, account, trackingManager, userSettings)

    // AppConfigDefaults.DeviceCapabilities is passed as an object reference, not an instance, so every debug group
    // shares the same capabilities.
    private fun createDebuggingViewModel(): SettingFilterItem = DebugSettingsGroup(dao, timberConfigurator, resourceHelper, application, backendService, eventBus, hubManager, remoteNotificationManager, actionManager, userSettings, AppConfigDefaults.DeviceCapabilities)

    // LOG_OUT_BUTTON gets a non-null placeholder item, so only UNDEFINED, or a missing account for
    // the two account-bound creators, produces null.
    private fun createLogOutButtonViewModel(): SettingFilterItem = NullProfileSettingsSource()

    // With an appliance id the settings of that appliance's notification group are shown, otherwise the general push notification settings
    private fun notificationContentViewModel(haIdentifier: String? = null): SettingFilterItem =
            haIdentifier?.let {
                // The appliance id is passed last, together with a new PushNotificationSettings
                // built from resourceHelper. Because this constructor call cannot yield null, the
                // elvis branch runs only when haIdentifier is null. That general branch passes
                // account.get() directly, so it receives whatever value the property holds at that
                // moment, null included.
                SettingsNotificationGroupContentViewModelImpl(dao, resourceHelper, userSettings, application, backendService, restClient, remoteNotificationManager, moduleManager, PushNotificationSettings(resourceHelper), it)
            } ?: PushNotificationSettingsViewModel(dao, resourceHelper, userSettings, application, backendService, remoteNotificationManager, moduleManager, eventBus, account.get(), restClient)


    // This is the only creator given keyValueStore. It also receives secureKeyValueStore, which is
    // otherwise passed only to the integrated services and legal information creators.
    private fun createPersonalDataViewModel(): SettingFilterItem =
            SettingsPersonalDataContentViewModelImpl(dao, resourceHelper, application, backendService, restClient, eventBus, featureToggleProvider, localization, hubManager, fileManager, permissionHandler, account, secureKeyValueStore, keyValueStore, userSettings, trackingManager)


}
