/*
 * Declares the contract for an AppAuth OAuth flow: acting on an AuthState, completing an
 * authorization response with the app's database, REST, session, tracking and hub services,
 * building a management intent, running token requests and mapping AuthorizationException to the
 * app's Error. Errors reach callers through errorCallback lambdas rather than return values.
 */
package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Intent
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.login.AccountSession
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.AuthorizationResponse

interface OAuthFlowHandler {
    fun handleAuthState(authState: AuthState, action: AuthState.AuthStateAction)
    fun handleTokenResponse(
        resp: AuthorizationResponse,
        dao: DatabaseManager,
        restClient: RestClient,
        loginManager: AccountSession,
        trackingManager: TrackingManager,
        hubManager: HubManager,
        errorCallback: (Error) -> Unit
    )

    /**
     * A null result means no intent could be built, so callers must check it before starting it.
     */
    fun createManagementIntent(
        hubManager: HubManager,
        openCiamRegistration: Boolean,
        trackingEnabled: Boolean,
        migrationToken: String?
    ): Intent?

    fun performTokenRequest(request: TokenRequest, callback: (TokenResponse?, AuthorizationException?) -> Unit)
    /**
     * Takes the same TokenRequest as performTokenRequest but reports through AppAuth's
     * TokenResponseCallback instead of a Kotlin lambda.
     */
    fun performAuthRequest(request: TokenRequest, callback: AuthorizationService.TokenResponseCallback)
    fun handleAuthError(ex: AuthorizationException, errorCallback: (Error) -> Unit)
}
