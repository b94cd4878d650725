/*
 * Builds `InternalWebViewViewModel` for the AndroidX `ViewModelProvider`. It forwards the
 * dependencies and display flags given to this factory, together with the activity's application
 * and a new `VisitorWrapper`. A request for any other class ends in a `RuntimeException`.
 */
package com.telvivel.homeconnect.app.ui2019.generic_fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.tracking.VisitorWrapper
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper

import org.greenrobot.eventbus.EventBus

@Marker
internal class WebViewViewModelFactory<E : Enum<*>>(
    private val activity: android.app.Activity,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: Account?,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val oAuthHandler: OAuthFlowHandler,
    private val featureToggleProvider: FeatureToggleProvider,
    private val localization: Localization,
    private val injectJavaScriptInterface: Boolean,
    private val footerHidden: Boolean,
    private val openUntrustedUrlsExternal: Boolean
) : ViewModelProvider.Factory {

    /**
     * Matches by exact class equality, so a subclass of `InternalWebViewViewModel` is rejected;
     * the cast to `T` holds because of this check, and `E` is carried into the view model's type
     * parameter.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == InternalWebViewViewModel::class.java) {
            // Each call builds a fresh `VisitorWrapper`, so view models from one factory do not
            // share it.
            return InternalWebViewViewModel<E>(
                activity.application,
                resourceHelper,
                eventBus,
                account,
                secureKeyValueStore,
                oAuthHandler,
                featureToggleProvider,
                VisitorWrapper(),
                localization,
                injectJavaScriptInterface,
                footerHidden,
                openUntrustedUrlsExternal
            ) as T
        }
        // Reached for every class other than `InternalWebViewViewModel`.
        throw RuntimeException("This view model factory can't create the provided class.")
    }
}
