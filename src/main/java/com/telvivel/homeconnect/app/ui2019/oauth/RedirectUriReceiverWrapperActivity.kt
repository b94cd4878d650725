package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Intent
import net.openid.appauth.RedirectUriReceiverActivity

/**
 * AppAuth's redirect receiver under the app's own name; the manifest routes the OAuth redirect
 * URI (OAuthHandlerImpl.REDIRECT_URI) to it.
 */
class RedirectUriReceiverWrapperActivity : RedirectUriReceiverActivity() {
    companion object {
        /**
         * Starts the response handling intent from the given activity (the call that
         * RedirectUriReceiverAction runs).
         */
        @JvmStatic
        fun startAuthorizationActivity(
            target: RedirectUriReceiverWrapperActivity,
            activity: RedirectUriReceiverWrapperActivity,
            intent: Intent
        ) {
            activity.startActivity(intent)
        }
    }
}
