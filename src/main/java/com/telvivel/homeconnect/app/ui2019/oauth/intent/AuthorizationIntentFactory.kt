/*
 * Declares how an authorization intent is built from an AppAuth service and request; a null result
 * means no usable intent.
 */
package com.telvivel.homeconnect.app.ui2019.oauth.intent

import android.content.Intent
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService

interface AuthorizationIntentFactory {
    fun createAuthorizationIntent(authorizationService: AuthorizationService, authRequest: AuthorizationRequest): Intent?
}
