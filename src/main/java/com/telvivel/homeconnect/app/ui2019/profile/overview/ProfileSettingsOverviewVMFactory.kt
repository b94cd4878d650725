/*
 * Creates the view model for the profile settings overview screen through Android's
 * ViewModelProvider.Factory contract. The constructor receives twenty-one dependencies. On each
 * create call for ProfileSettingsOverviewVM, all of them are handed to a new
 * ProfileSettingsViewModelFactory, and the view model itself gets five of them directly plus that
 * factory. Any other requested class makes create throw, so this factory serves only that one view
 * model.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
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
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsViewModelFactory
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

/**
 * Holds the dependencies only to pass them on; this class uses none of them itself.
 */
class ProfileSettingsOverviewVMFactory(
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
    private val homeApplianceModelRepo: HomeApplianceModelRepo
) : ViewModelProvider.Factory {
    /**
     * The suppression is needed because the view model is cast to the erased type T, which the
     * compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (ProfileSettingsOverviewVM::class.java.isAssignableFrom(modelClass)) {
            // This is built inside the branch, so each created view model gets a fresh
            // ProfileSettingsViewModelFactory; the twenty-one arguments are positional and must
            // follow that class's constructor order.
            val profileSettingsViewModelFactory = ProfileSettingsViewModelFactory(
                application, timberConfigurator, resourceHelper, dao, eventBus, featureToggleProvider, account,
                hubManager, localization, fileManager, backendService, moduleManager, permissionHandler, trackingManager,
                remoteNotificationManager, actionManager, restClient, secureKeyValueStore, keyValueStore, userSettings, homeApplianceModelRepo
            )
            // Only application, eventBus, account, trackingManager and userSettings reach the view
            // model directly; every other dependency reaches it only through
            // profileSettingsViewModelFactory.
            ProfileSettingsOverviewVM(application, eventBus, account, trackingManager, userSettings, profileSettingsViewModelFactory) as T
        } else {
            // Reached for any class that is neither ProfileSettingsOverviewVM nor a subclass of
            // it, so pairing this factory with another view model fails at runtime.
            throw RuntimeException("ViewModel not Found")
        }
}
