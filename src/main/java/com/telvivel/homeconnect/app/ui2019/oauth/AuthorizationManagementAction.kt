/*
 * Runs an AspectJ around-closure: the activity in its closure state, plus the activity and Intent
 * from the call arguments, go to
 * AuthorizationManagementWrapperActivity.startAuthorizationActivity.
 */
package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

class AuthorizationManagementAction(closureState: Array<Any?>) : AroundClosure(closureState) {
    override fun run(params: Array<Any?>): Any? {
        AuthorizationManagementWrapperActivity.startAuthorizationActivity(
            state[0] as AuthorizationManagementWrapperActivity,
            params[0] as AuthorizationManagementWrapperActivity,
            params[1] as Intent
        )
        return null
    }
}
