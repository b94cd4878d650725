package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles
import com.telvivel.homeconnect.app.login.AccountSession
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.mapping.MigrationTokenKeys
import com.telvivel.homeconnect.app.services.specification.HubBackend
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.oauth.intent.SafeAuthorizationIntentFactory
import com.telvivel.homeconnect.app.ui2019.oauth.intent.WrappedAuthorizationIntentFactory
import com.telvivel.homeconnect.app.utils.BrowserSignatures
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.BrowserDenyList
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import org.greenrobot.eventbus.EventBus
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's OAuth client on AppAuth: the authorization code flow against the selected backend's
 * `/security/oauth/authorize` and `/security/oauth/token` endpoints, then the signed-in account is
 * fetched with the new token and handed to the login.
 */
class OAuthHandlerImpl(
    private val context: Context,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val featureToggleProvider: FeatureToggleProvider
) : OAuthFlowHandler {

    /**
     * Built on first use and kept; the deny list is read from the toggles at that moment, and
     * later toggle changes do not reach it.
     */
    private val authorizationService: AuthorizationService by lazy {
        AuthorizationService(
            context,
            AppAuthConfiguration.Builder()
                .setBrowserMatcher(deniedBrowsers())
                .setConnectionBuilder(BackendConnectionBuilder)
                .build()
        )
    }

    /**
     * The sign-in never opens Tor, nor a browser whose deny toggle is on (Baidu and QQ by default).
     */
    private fun deniedBrowsers(): BrowserMatcher {
        // Tor is denied always, whatever the toggles say.
        val denied = mutableListOf<BrowserMatcher>(BrowserSignatures.torSignatures())
        val signaturesByToggle = mapOf(
            FeatureToggles.BROWSER_BLACKLIST_BAIDU to BrowserSignatures.baiduSignatures(),
            FeatureToggles.BROWSER_BLACKLIST_MSE360 to BrowserSignatures.qihooSignatures(),
            FeatureToggles.BROWSER_BLACKLIST_QQ to BrowserSignatures.tencentSignatures(),
            FeatureToggles.BROWSER_BLACKLIST_SOGOU to BrowserSignatures.sogouSignatures(),
            FeatureToggles.BROWSER_BLACKLIST_UC to BrowserSignatures.ucSignatures()
        )
        // Each toggle is read once; an off toggle leaves its browser allowed.
        signaturesByToggle.forEach { (toggle, signatures) ->
            if (featureToggleProvider.getToggleProperty(toggle).get()) {
                denied.addAll(signatures)
            }
        }
        // Browsers matching any collected signature are never chosen for the sign-in.
        return BrowserDenyList(*denied.toTypedArray())
    }

    override fun handleAuthState(authState: AuthState, action: AuthState.AuthStateAction) {
        // AppAuth refreshes the tokens first when they have expired, then runs the action.
        authState.performActionWithFreshTokens(authorizationService, action)
    }

    /**
     * Exchanges the authorization code for tokens, loads the account with the access token,
     * stores the auth state with it and logs it in. The persistent appliance connection that the
     * login flow turned off is turned on again whatever the outcome.
     */
    override fun handleTokenResponse(
        resp: AuthorizationResponse,
        dao: DatabaseManager,
        restClient: RestClient,
        loginManager: AccountSession,
        trackingManager: TrackingManager,
        hubManager: HubManager,
        errorCallback: (Error) -> Unit
    ) {
        performTokenRequest(resp.createTokenExchangeRequest()) { tokenResponse, exception ->
            val accessToken = tokenResponse?.accessToken
            // A missing response and a response without an access token fail alike.
            if (tokenResponse == null || accessToken == null) {
                // An AppAuth error is logged with its details; without one the generic OAUTH_ERROR
                // is reported.
                if (exception != null) {
                    handleAuthError(exception, errorCallback)
                } else {
                    errorCallback(Error.of(InternalErrorCode.OAUTH_ERROR, resourceHelper))
                }
                // Every failure path turns the persistent connection back on and refreshes the
                // login, as in the fail branch below.
                CommunicationProxy.getInstance().setPersistentHCAConnection(true)
                loginManager.refresh()
                return@performTokenRequest
            }
            val authState = AuthState(resp, tokenResponse, exception)
            restClient.fetchAccountByToken(accessToken)
                .done { account ->
                    account.setAuthState(authState, secureKeyValueStore)
                    // The auth state is stored on the account before login, so the login already
                    // sees the tokens.
                    loginManager.login(account)
                    CommunicationProxy.getInstance().setPersistentHCAConnection(true)
                }
                .fail { error ->
                    errorCallback(error)
                    CommunicationProxy.getInstance().setPersistentHCAConnection(true)
                    loginManager.refresh()
                }
        }
    }

    /**
     * Registration opens the sign-up page of the same endpoint (`prompt=create`); a migration
     * token is passed on to it.
     */
    override fun createManagementIntent(
        hubManager: HubManager,
        openCiamRegistration: Boolean,
        trackingEnabled: Boolean,
        migrationToken: String?
    ): Intent? {
        // The paths are appended as they stand, giving "<apiAddress>/security/oauth/authorize"; an
        // apiAddress ending in a slash would give a doubled slash.
        val address = hubManager.backend.apiAddress
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse(address + AUTHORIZATION_PATH),
            Uri.parse(address + TOKEN_PATH)
        )
        val builder = AuthorizationRequest.Builder(
            configuration,
            CLIENT_ID,
            ResponseTypeValues.CODE,
            Uri.parse(REDIRECT_URI)
        ).setScope(SCOPE)
        // Without registration the ordinary sign-in page opens.
        if (openCiamRegistration) {
            builder.setPrompt("create")
        }
        if (migrationToken != null) {
            // The migration token is the only additional parameter sent.
            builder.setAdditionalParameters(mapOf(MigrationTokenKeys.migrationTokenKey to migrationToken))
        }
        // The safe factory wraps the wrapped one, so intents for the wrapper activity pass through
        // its checks.
        val intentFactory = SafeAuthorizationIntentFactory(context, WrappedAuthorizationIntentFactory(context))
        return intentFactory.createAuthorizationIntent(authorizationService, builder.build())
    }

    override fun performTokenRequest(request: TokenRequest, callback: (TokenResponse?, AuthorizationException?) -> Unit) {
        // Adapts AppAuth's callback interface to a Kotlin lambda with the same two nullable
        // arguments.
        authorizationService.performTokenRequest(request) { response, exception -> callback(response, exception) }
    }

    override fun performAuthRequest(request: TokenRequest, callback: AuthorizationService.TokenResponseCallback) {
        authorizationService.performTokenRequest(request, callback)
    }

    override fun handleAuthError(ex: AuthorizationException, errorCallback: (Error) -> Unit) {
        // Logs the error description when there is one, else the bare error code.
        getLoggerFor(this).warn("OAuth failed: {}", ex.errorDescription ?: ex.error)
        errorCallback(Error.of(InternalErrorCode.OAUTH_ERROR, resourceHelper))
    }

    /**
     * AppAuth opens https connections only; the endpoints of a backend without TLS (OFF, and MOCK,
     * the back end on this machine) are reached over the plain connection that backend uses.
     */
    private object BackendConnectionBuilder : ConnectionBuilder {
        override fun openConnection(uri: Uri): HttpURLConnection {
            // Matched by prefix, so the first backend in values() whose apiAddress starts the URI
            // wins.
            val backend = HubBackend.values().firstOrNull { uri.toString().startsWith(it.apiAddress) }
            // An unknown host, or a backend with TLS, goes through AppAuth's default builder.
            if (backend == null || backend.isTlsSecurityEnabled) {
                return DefaultConnectionBuilder.INSTANCE.openConnection(uri)
            }
            return (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                // Redirects are not followed, so an answer from the token endpoint is read as
                // sent.
                instanceFollowRedirects = false
            }
        }
    }

    companion object {
        /**
         * Must match the client registered on the backend, or authorization is refused.
         */
        const val CLIENT_ID = "homeconnect-android"
        /**
         * OAuth scopes are separated by spaces; this asks for four.
         */
        const val SCOPE = "IdentifyAppliance Monitor Control Settings"
        /** Routed to RedirectUriReceiverWrapperActivity by the manifest. */
        const val REDIRECT_URI = "com.telvivel.homeconnect.android.release.na:/oauth2redirect"
        /**
         * Appended to the backend's apiAddress, so it starts with a slash.
         */
        private const val AUTHORIZATION_PATH = "/security/oauth/authorize"
        private const val TOKEN_PATH = "/security/oauth/token"
        /** As AppAuth's own connections. */
        private const val TIMEOUT_MS = 15000
    }
}
