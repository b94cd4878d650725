/*
 * Supplies a ViewModelProvider with a WpsGuidanceViewModel, forwarding all thirteen values given
 * to this factory's constructor in the same order. The factory keeps no other state, so each
 * create call builds a fresh instance from the same captured references. Requests for any class
 * the check does not accept end in an exception.
 */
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
 * account and guidanceVib are the only nullable inputs and are forwarded as they are, nulls
 * included.
 */
@Deprecated("")
class PairingSetupViewModelFactory(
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
    private val guidanceVib: String?
): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        if (WpsGuidanceViewModel::class.java.isAssignableFrom(modelClass)){
            // The cast is unchecked but holds whenever modelClass passed the assignability check,
            // for example with WpsGuidanceViewModel::class or ViewModel::class.
            @Suppress("UNCHECKED_CAST")
            return WpsGuidanceViewModel(application, resourceHelper, eventBus
                , restClient, secureKeyValueStore, oAuthHandler,
                binder, homeApplianceDiscovery, account,
                localization, moduleManager, featureToggleProvider,
                guidanceVib) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
