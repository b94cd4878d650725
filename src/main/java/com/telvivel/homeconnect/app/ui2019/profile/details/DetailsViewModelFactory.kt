/*
 * Creates the view model for a profile detail settings screen. The factory holds every dependency
 * the profile settings need, plus the chosen setting type and an optional appliance identifier.
 * `create` passes the shared dependencies into a new `ProfileSettingsViewModelFactory`. It then
 * hands that factory, with `application`, `resourceHelper`, `selectedSettingType` and
 * `haIdentifier`, to a new `ProfileDetailSettingsViewModel`. A request for any class outside that
 * check ends in an exception.
 */
package com.telvivel.homeconnect.app.ui2019.profile.details

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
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
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsViewModelFactory
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

/**
 * `selectedSettingType` and `haIdentifier` are the only arguments specific to the screen, and they
 * go straight to the view model. All other constructor arguments are only forwarded to the inner
 * `ProfileSettingsViewModelFactory`.
 */
class DetailsViewModelFactory(
    private val application: Application,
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
    private val selectedSettingType: ProfileSettingsType,
    private val haIdentifier: String?,
    private val homeApplianceModelRepo: HomeApplianceModelRepo
) : ViewModelProvider.Factory {
    /**
     * The result is built on each call, so every call creates a fresh inner factory and a fresh
     * view model. No instance is cached here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check is true when `modelClass` is `ProfileDetailSettingsViewModel` itself or a
        // subclass of it. Any other class, including plain `ViewModel`, falls through to the
        // exception.
        if (ProfileDetailSettingsViewModel::class.java.isAssignableFrom(modelClass)) {
            // This factory receives every dependency the outer factory holds except
            // `selectedSettingType` and `haIdentifier`. Those two reach the view model directly
            // instead.
            val profileSettingsViewModelFactory = ProfileSettingsViewModelFactory(
                application = application,
                timberConfigurator = timberConfigurator,
                resourceHelper = resourceHelper,
                dao = dao,
                eventBus = eventBus,
                featureToggleProvider = featureToggleProvider,
                account = account,
                hubManager = hubManager,
                localization = localization,
                fileManager = fileManager,
                backendService = backendService,
                moduleManager = moduleManager,
                permissionHandler = permissionHandler,
                trackingManager = trackingManager,
                remoteNotificationManager = remoteNotificationManager,
                actionManager = actionManager,
                restClient = restClient,
                secureKeyValueStore = secureKeyValueStore,
                keyValueStore = keyValueStore,
                userSettings = userSettings,
                homeApplianceModelRepo = homeApplianceModelRepo
            )
            // The cast cannot be checked at runtime because `T` is erased. It matches the caller's
            // type when the requested class is exactly `ProfileDetailSettingsViewModel`.
            @Suppress("UNCHECKED_CAST")
            return ProfileDetailSettingsViewModel(application, resourceHelper, profileSettingsViewModelFactory, selectedSettingType, haIdentifier) as T
        }
        // An unsupported class throws instead of returning a value, so a wrong provider request
        // fails at the moment the view model is asked for.
        throw RuntimeException("ViewModel not Found")
    }
}
