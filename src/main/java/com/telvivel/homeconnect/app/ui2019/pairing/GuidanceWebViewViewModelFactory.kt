/*
 * Supplies the pairing guidance web view with its view model by holding every service, the account
 * property, the discovery result and guidanceVib, and handing them over on each create call. The
 * factory keeps no state beyond these constructor values, so each view model it makes shares the
 * same service instances and the same guidanceVib.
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
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.BindingManager
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

@Deprecated("")
class GuidanceWebViewViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: BaseProperty<Account>,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val oAuthHandler: OAuthFlowHandler,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val binder: BindingManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val restClient: RestClient,
    private val localization: Localization,
    private val featureToggleProvider: FeatureToggleProvider,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult?,
    private val guidanceVib: String?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches SetupPairingGuidanceWebViewViewModel and its subtypes; any other requested class
        // falls through to the exception.
        if (SetupPairingGuidanceWebViewViewModel::class.java.isAssignableFrom(modelClass)) {
            // The view model takes featureToggleProvider before localization, the reverse of the
            // order this constructor declares them in, so keep the call's own order when editing
            // either parameter list.
            return SetupPairingGuidanceWebViewViewModel(
                application,
                resourceHelper,
                eventBus,
                account,
                secureKeyValueStore,
                oAuthHandler,
                homeApplianceDiscovery,
                binder,
                moduleManager,
                restClient,
                featureToggleProvider,
                localization,
                homeApplianceDiscoveryResult,
                guidanceVib
            ) as T
        }

        // Reached for any class the check above rejects, so this factory serves one view model
        // type only.
        throw RuntimeException("ViewModel not Found")
    }

}
