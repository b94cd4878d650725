/*
 * Backs the internal web view screen. It turns a URL into a PageRequest with a language header
 * and, for trusted URLs, an OAuth bearer header, and it decides which links leave the web view.
 * getPromiseForUrl may encode the URL for tracking, then loadUrlWithOAuth resolves a
 * DeferredObject either at once or after an asynchronous token refresh. handleUri and
 * handleUrlString send tel and mailto links and untrusted domains out through the event bus.
 * suspendKeepScreenOn stores the activity's keep-screen-on state for resumeKeepScreenOn, so the
 * two must be called in that order.
 */
package com.telvivel.homeconnect.app.ui2019.generic_fragments

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.http.HttpHeaderConstants
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.VisitorWrapper
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.changeKeepScreenOn
import com.telvivel.homeconnect.app.utils.extensions.isTrustedDomain
import com.telvivel.homeconnect.app.utils.extensions.isTrustedUrl
import com.telvivel.homeconnect.app.utils.extensions.shouldKeepScreenOn
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable

@Marker
open class InternalWebViewViewModel<E : Enum<*>>(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: Account?,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val oAuthHandler: OAuthFlowHandler,
    private val featureToggleProvider: FeatureToggleProvider,
    private val visitorWrapper: VisitorWrapper,
    private val localization: Localization,
    private val injectJavaScriptInterface: Boolean,
    private val footerHidden: Boolean,
    private val openUntrustedUrlsInternal: Boolean = false
) : AndroidViewModel(application), StepEvents<E> {

    private var keepScreenOn: Boolean = false
    private val pageTitle: BaseProperty<String> = Value2.create()
    val arguments = Bundle()
    private val events: Observable<E> = Observable.empty()

    fun isFooterHidden() = footerHidden
    fun injectsJavaScriptInterface() = injectJavaScriptInterface

    /**
     * Accept-Language is always set from the current localization. Authorization is added, as
     * "Bearer <token>", only when a token is passed.
     */
    private fun createWebViewRequest(url: String, accessToken: String? = null): PageRequest {
        val headers = mutableMapOf(HttpHeaderConstants.ACCEPT_LANGUAGE.getValue() to localization.currentLanguage)
        if (accessToken != null) {
            headers[HttpHeaderConstants.AUTHORIZATION.getValue()] = "Bearer $accessToken"
        }
        getLoggerFor(this).info("Trying to load web url with token inside header")
        return PageRequest(url, headers)
    }

    /**
     * With no account or an untrusted URL, the request resolves without a token. When the account
     * has no auth state, the promise is rejected with OAUTH_ERROR. Otherwise it resolves with
     * either the current token or a refreshed one.
     */
    private fun loadUrlWithOAuth(
        url: String,
        deferred: DeferredObject<PageRequest, Error, Float>
    ) {
        if (account != null && url.isTrustedUrl()) {
            account.getAuthState(secureKeyValueStore)?.let { authState ->

                // Decide if we want to refresh the token first
                val expiresAtMs = authState.accessTokenExpirationTime
                // This offset is ten hours in milliseconds (10 * 60 * 60 * 1000 = 36,000,000). A
                // token with 5 hours left (18,000,000 ms) is refreshed, while one with 12 hours
                // left is used as is. A null expiry never triggers a refresh.
                val safeOffset = 10 * 60 * 60 * 1000
                val needsRefresh =
                    expiresAtMs != null && (expiresAtMs - System.currentTimeMillis()) < safeOffset

                if (needsRefresh) {
                    // A failed refresh does not reject the promise. A null response still resolves
                    // it, with a request that carries no Authorization header.
                    oAuthHandler.performTokenRequest(authState.createTokenRefreshRequest()) { response, _ ->
                        response?.let {
                            deferred.resolve(createWebViewRequest(url, response.accessToken))
                        } ?: run {
                            deferred.resolve(createWebViewRequest(url))
                        }
                    }
                } else {
                    deferred.resolve(createWebViewRequest(url, authState.accessToken))
                }
            } ?: deferred.reject(Error.of(InternalErrorCode.OAUTH_ERROR, resourceHelper))

        } else {
            deferred.resolve(createWebViewRequest(url))
        }
    }

    open fun getPromiseForUrl(url: String): Promise<PageRequest, Error, Float> {
        val deferred = DeferredObject<PageRequest, Error, Float>()
        // Visitor encoding is applied only to trusted URLs when tracking is enabled. The trust
        // check inside loadUrlWithOAuth then runs on the encoded URL.
        val finalUrl = if (account?.user?.trackingEnabled == true && url.isTrustedUrl()) {
            visitorWrapper.encode(url)
        } else {
            url
        }
        loadUrlWithOAuth(finalUrl, deferred)
        return deferred.promise()
    }

    /**
     * The flag is turned off only when it was set, and that state is remembered so
     * resumeKeepScreenOn can restore it. Calling resume without a prior suspend does nothing,
     * because keepScreenOn starts as false.
     */
    fun suspendKeepScreenOn(activity: Activity) {
        keepScreenOn = activity.shouldKeepScreenOn()
        if (keepScreenOn) {
            activity.changeKeepScreenOn(false)
        }
    }

    fun resumeKeepScreenOn(activity: Activity) {
        if (keepScreenOn) {
            activity.changeKeepScreenOn(true)
        }
    }

    fun observePageTitle(): Observable<String> = pageTitle.observe()

    fun setPageTitle(title: String?) = pageTitle.set(title)

    /**
     * Returns true when the scheme is handled by posting an intent: tel opens the dialer and
     * mailto the mail composer. Any other scheme, including null, returns false.
     */
    private fun handleSpecialScheme(url: Uri): Boolean {
        return when (url.scheme) {
            "tel" -> {
                val intent = Intent(Intent.ACTION_DIAL, url)
                eventBus.post(StartActivityEvent(intent))
                true
            }
            "mailto" -> {
                val intent = Intent(Intent.ACTION_SENDTO, url)
                eventBus.post(StartActivityEvent(intent))
                true
            }
            else -> false
        }
    }

    private fun handleExternalUri(url: Uri): Boolean {
        val shouldOpenExternally = shouldOpenExternally(url)
        if (shouldOpenExternally) {
            eventBus.post(OpenWebPageEvent(url.toString()))
        }
        return shouldOpenExternally
    }

    /**
     * When openUntrustedUrlsInternal is true, every link stays inside the web view. Otherwise only
     * trusted domains stay.
     */
    private fun shouldOpenExternally(url: Uri): Boolean {
        return !openUntrustedUrlsInternal && !url.isTrustedDomain()
    }

    /**
     * The special-scheme check runs first and short-circuits, so a tel or mailto link is never
     * posted as an OpenWebPageEvent.
     */
    fun handleUri(url: Uri): Boolean = handleSpecialScheme(url) || handleExternalUri(url)

    /**
     * Unlike handleUri, this skips tel and mailto handling and applies only the external-domain
     * check.
     */
    fun handleUrlString(url: String): Boolean = handleExternalUri(url.toUri())

    fun needsJavaScriptInterface() = injectsJavaScriptInterface()

    /**
     * events is Observable.empty(), so subscribers get completion without any step.
     */
    override fun observeSteps(): Observable<E> {
        return events
    }
}
