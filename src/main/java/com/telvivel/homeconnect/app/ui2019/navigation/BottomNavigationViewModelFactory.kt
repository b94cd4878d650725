/*
 * Assembles the bottom-navigation activity view model from injected services, first building the
 * migration card view model it depends on from the same session, REST client, store, event bus and
 * feature toggles. Only requests for a class assignable to that activity view model succeed;
 * anything else throws. Each create call builds fresh instances, so no card view model is shared
 * between activity view models.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.login.AccountSession
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardViewModel
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class BottomNavigationViewModelFactory(
    private val application: Application,
    private val loginManager: AccountSession,
    private val restClient: RestClient,
    private val keyValueStore: PreferenceStore,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    private val backendService: HubBackendProvider,
    private val featureToggleProvider: FeatureToggleProvider
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (BottomNavigationActivityVM::class.java.isAssignableFrom(modelClass)) {
            // The card reads the account observable from the login session, and its trailing
            // positional flag is passed as true here.
            val ciamMigrationCardVM = CiamMigrationCardViewModel(
                featureToggleProvider = featureToggleProvider,
                resourceHelper = resourceHelper,
                accountProperty = loginManager.accountObservable,
                restClient = restClient,
                eventBus = eventBus,
                trackingManager = trackingManager,
                keyValueStore = keyValueStore,
                true
            )
            // These arguments are positional, so their order must match the activity view model's
            // constructor; the app config defaults object is passed in directly.
            return BottomNavigationActivityVM(
                application,
                loginManager,
                restClient,
                keyValueStore,
                backendService,
                resourceHelper,
                eventBus,
                featureToggleProvider,
                ciamMigrationCardVM,
                AppConfigDefaults
            ) as T
        }
        // Any other requested class ends here with a runtime failure.
        throw RuntimeException("ViewModel not Found")
    }
}
