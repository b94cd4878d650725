/*
 * Produces the authorization start intent. It asks AppAuth's service first and falls back to the
 * injected FallbackIntentFactory when no activity can handle the request. It then checks the
 * target of the nested "authIntent" extra before returning.
 */
package com.telvivel.homeconnect.app.ui2019.oauth.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService

class SafeAuthorizationIntentFactory(
    private val context: Context,
    private val getStartOAuthOpenWebPageIntent: FallbackIntentFactory
) : AuthorizationIntentFactory {

    override fun createAuthorizationIntent(
        authorizationService: AuthorizationService,
        authRequest: AuthorizationRequest
    ): Intent? {
        val startIntent = try {
            authorizationService.getAuthorizationRequestIntent(authRequest)
        } catch (ex: ActivityNotFoundException) {
            // Only ActivityNotFoundException switches to the fallback; any other exception from
            // the service propagates.
            getStartOAuthOpenWebPageIntent.createIntent(authRequest)
        }

        val extras = startIntent.extras
        // Missing extras or a missing "authIntent" key give null, so activityInfo is null and
        // startIntent is returned unchanged.
        val customTabIntent = extras?.get("authIntent") as Intent?

        val activityInfo = customTabIntent?.resolveActivityInfo(context.packageManager, 0)
        // An auth intent resolving to a non-exported activity is not handed out
        return if (activityInfo == null || activityInfo.exported) {
            startIntent
        } else {
            null
        }
    }
}
