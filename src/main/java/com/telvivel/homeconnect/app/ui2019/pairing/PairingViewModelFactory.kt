package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.BindingManager
import org.greenrobot.eventbus.EventBus

/**
 * ViewModel factory to initialize SetupLanWpsViewModel with properties needed for initialization.
 */
@Deprecated("")
class PairingViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val restClient: RestClient,
        private val secureKeyValueStore: SecureKeyValueStore,
        private val oAuthHandler: OAuthFlowHandler,
        private val binder: BindingManager,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val account: Account?,
        private val localization: Localization,
        private val moduleManager: ApplianceModuleRegistry,
        private val featureToggleProvider: FeatureToggleProvider,
        private val guidanceVib: String) : ViewModelProvider.Factory {
    /**
     * Every SetupLanWpsViewModel built here shares the same injected dependencies, account (which may be
     * null) and guidanceVib, so one factory instance serves one pairing setup.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        with(modelClass) {
            when {
                // The check passes when the requested class is SetupLanWpsViewModel or a supertype of
                // it, which is what makes the unchecked cast to T below hold.
                SetupLanWpsViewModel::class.java.isAssignableFrom(modelClass) ->
                           return SetupLanWpsViewModel(
                               application,
                               resourceHelper,
                               eventBus,
                               restClient,
                               secureKeyValueStore,
                               oAuthHandler,
                               binder,
                               homeApplianceDiscovery,
                               account,
                               localization,
                               moduleManager,
                               featureToggleProvider,
                               guidanceVib
                           ) as T
            }
        }
        // Reached for every class that is not SetupLanWpsViewModel or a subtype of it, so asking this
        // factory for any other ViewModel fails at runtime instead of returning null.
        throw RuntimeException("ViewModel not Found")
    }
}
