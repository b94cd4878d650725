/*
 * Builds a non-null intent from an authorization request alone, with no AuthorizationService.
 */
package com.telvivel.homeconnect.app.ui2019.oauth.intent

import android.content.Intent
import net.openid.appauth.AuthorizationRequest

interface FallbackIntentFactory {
    fun createIntent(authRequest: AuthorizationRequest): Intent
}
