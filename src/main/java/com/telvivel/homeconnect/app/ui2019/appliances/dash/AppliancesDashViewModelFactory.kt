/*
 * Builds the dashboard view model from the injected services when a ViewModelProvider asks for it.
 * Each successful create call makes a new notification provider and a new navigation view model.
 * Both share one section-key map with the dashboard view model. The database manager is passed
 * twice, once whole and once as its other-asset DAO. The account observable and the optional
 * selected appliance id are passed on as they are. A request for any class that is neither the
 * dashboard view model nor a subtype of it ends in a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.permissions.PermissionManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProviderImpl
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.DashNavigationVMImpl
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus

/**
 * Holds only constructor-injected dependencies. selectedApplianceId defaults to null, but it sits
 * before required parameters, so a caller that omits it must name every argument after it.
 */
class AppliancesDashViewModelFactory(private val application: Application,
                                     private val homeApplianceModelRepo: HomeApplianceModelRepo,
                                     private val resourceHelper: ResourceHelper,
                                     private val fileManager: FileManager, private val dao: DatabaseManager,
                                     private val eventBus: EventBus,
                                     private val account: ObservableValue<Account>,
                                     private val restClient: RestClient,
                                     private val trackingManager: TrackingManager,
                                     private val selectedApplianceId: String? = null,
                                     private val actionManager: NotificationActionRouter,
                                     private val globalNotificationManager: ScopedNotificationFeed,
                                     private val permissionHandler: PermissionManager,
                                     private val secureKeyValueStore: SecureKeyValueStore,
                                     private val userSettings: AppSettings,
                                     private val featureToggleProvider: FeatureToggleProvider,
                                     private val moduleManager: ApplianceModuleRegistry,
                                     private val backendService: HubBackendProvider,
                                     private val homeApplianceDiscovery: HomeApplianceDiscovery,
                                     private val homeApplianceManager: HomeApplianceManager,
                                     private val applianceDocumentsHelper: ApplianceDocumentsHelper
) : ViewModelProvider.Factory {

    // ViewModelProvider calls this with the requested class. The check passes only when that class
    // is AppliancesDashViewModel or a subtype of it.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (AppliancesDashViewModel::class.java.isAssignableFrom(modelClass)) {
            // A new provider over the shared notification feed is made per created view model,
            // with ignoreSectionIdObservables turned on for the dashboard.
            val applianceNotificationProvider = ApplianceNotificationProviderImpl(globalNotificationManager, resourceHelper, ignoreSectionIdObservables = true)

            // The one map instance names this screen's sections as Appliances and Dash, and it is
            // handed to both the navigation model and the view model.
            val appSectionKeys = mapOf(
                    "APP_SECTION1" to "Appliances",
                    "APP_SECTION2" to "Dash")

            // Built before the view model because it is one of its constructor arguments.
            val dashNavigation = DashNavigationVMImpl(resourceHelper, trackingManager,
                    appSectionKeys, eventBus, featureToggleProvider, applianceDocumentsHelper)

            // Arguments are positional, so their order must match the view model constructor
            // exactly. Here homeApplianceManager comes before homeApplianceDiscovery, the reverse
            // of this factory's own parameter order.
            return AppliancesDashViewModel(application, homeApplianceModelRepo, resourceHelper,
                    fileManager, dao.daoSession.otherAssetDao,
                    eventBus, account, dao, restClient, trackingManager, selectedApplianceId, actionManager,
                    applianceNotificationProvider, appSectionKeys,
                    dashNavigation, featureToggleProvider, secureKeyValueStore, userSettings,
                    permissionHandler, moduleManager, backendService, homeApplianceManager, homeApplianceDiscovery) as T
        }
        // Reached for every other requested class, so this factory serves only the dashboard view
        // model.
        throw RuntimeException("ViewModel not Found")
    }
}
