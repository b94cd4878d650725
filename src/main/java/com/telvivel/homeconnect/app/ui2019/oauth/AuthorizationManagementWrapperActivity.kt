package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Intent
import net.openid.appauth.AuthorizationManagementActivity

/**
 * AppAuth's authorization management activity under the app's own name, so that the app's
 * intents (WrappedAuthorizationIntentFactory) can start it with the extras it reads
 * ("authIntent", "authRequest").
 */
class AuthorizationManagementWrapperActivity : AuthorizationManagementActivity() {
    /**
     * Static for calls from Java.
     */
    companion object {
        /**
         * Starts the browser intent from the given activity (the call that
         * AuthorizationManagementAction runs).
         */
        @JvmStatic
        fun startAuthorizationActivity(
            target: AuthorizationManagementWrapperActivity,
            activity: AuthorizationManagementWrapperActivity,
            intent: Intent
        ) {
            // Starting from an activity context needs no FLAG_ACTIVITY_NEW_TASK, so the given
            // activity must still be running.
            activity.startActivity(intent)
        }
    }
}
