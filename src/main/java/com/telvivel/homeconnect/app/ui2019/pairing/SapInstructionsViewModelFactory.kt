/*
 * Creates a SapInstructionsViewModel by forwarding the nine values the factory holds, from the
 * application through guidanceVib, without looking anything up or changing them. guidanceVib is
 * non-null, so the factory cannot be built without it.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * The annotation applies to the class only. The factory still builds the model, and Kotlin code
 * that constructs it gets a deprecation warning.
 */
@Deprecated("")
class SapInstructionsViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val oAuthHandler: OAuthFlowHandler,
    private val localization: Localization,
    private val featureToggleProvider: FeatureToggleProvider,
    private val guidanceVib: String
) :
    ViewModelProvider.Factory {

    /**
     * The cast is unchecked: it holds only because the assignability test above proves the created
     * model fits the requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only this one model type is supported; every dependency passed to the factory goes into
        // its constructor in this order.
        if (SapInstructionsViewModel::class.java.isAssignableFrom(modelClass)) {
            // Each call makes a new instance. ViewModelProvider keeps the one it receives for each
            // owner, so separate create calls never share model state.
            return SapInstructionsViewModel(
                application,
                resourceHelper,
                eventBus,
                restClient,
                secureKeyValueStore,
                oAuthHandler,
                localization,
                featureToggleProvider,
                guidanceVib
            ) as T
        }
        // Any other requested class fails here at creation time instead of returning null.
        throw RuntimeException("ViewModel not Found")
    }
}
