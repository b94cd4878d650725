package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Intent
import net.openid.appauth.RedirectUriReceiverActivity

/**
 * AppAuth's redirect receiver under the app's own name; the manifest routes the OAuth redirect
 * URI (OAuthHandlerImpl.REDIRECT_URI) to it.
 */
class RedirectUriReceiverWrapperActivity : RedirectUriReceiverActivity() {
    /**
     * AppAuth hands the redirect to its own management activity; the app runs that activity as
     * AuthorizationManagementWrapperActivity (the one the manifest declares and the sign-in
     * started), so the response goes there.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent.setClass(this, AuthorizationManagementWrapperActivity::class.java))
    }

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
