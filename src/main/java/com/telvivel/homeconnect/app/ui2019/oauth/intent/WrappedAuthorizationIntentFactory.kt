/*
 * Builds the fallback authorization intent: a VIEW intent for the request URI, carrying a Custom
 * Tabs session extra, nested as "authIntent" inside an intent for
 * AuthorizationManagementWrapperActivity along with the serialized request.
 */
package com.telvivel.homeconnect.app.ui2019.oauth.intent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.telvivel.homeconnect.app.ui2019.oauth.AuthorizationManagementWrapperActivity
import net.openid.appauth.AuthorizationRequest

class WrappedAuthorizationIntentFactory(
    private val context: Context
) : FallbackIntentFactory {

    override fun createIntent(authRequest: AuthorizationRequest) =
        Intent(Intent.ACTION_VIEW)
            .apply {
                data = authRequest.toUri()

                putExtras(
                    Bundle().apply {
                        // The session key is stored with a null binder, so the extra exists
                        // without naming any session.
                        @Suppress("DEPRECATION")
                        putBinder("android.support.customtabs.extra.SESSION", null)
                    }
                )
            }
            .let { customTabIntent ->
                // The browser intent is launched through AuthorizationManagementWrapperActivity
                Intent(context, AuthorizationManagementWrapperActivity::class.java)
                    .apply {
                        // This is the key that SafeAuthorizationIntentFactory reads, so its
                        // exported-activity check also applies to this fallback.
                        putExtra("authIntent", customTabIntent)
                        // The request travels as its JSON string, and "authRequestType" marks it
                        // as an authorization request.
                        putExtra("authRequest", authRequest.jsonSerializeString())
                        putExtra("authRequestType", "authorization")
                    }
            }
}
