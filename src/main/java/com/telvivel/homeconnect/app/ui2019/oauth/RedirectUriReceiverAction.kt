/*
 * Runs an AspectJ around-closure: state[0], params[0] and params[1] are cast and passed to
 * RedirectUriReceiverWrapperActivity.startAuthorizationActivity, and the closure always returns
 * null.
 */
package com.telvivel.homeconnect.app.ui2019.oauth

import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

class RedirectUriReceiverAction(closureState: Array<Any?>) : AroundClosure(closureState) {
    override fun run(params: Array<Any?>): Any? {
        RedirectUriReceiverWrapperActivity.startAuthorizationActivity(
            state[0] as RedirectUriReceiverWrapperActivity,
            params[0] as RedirectUriReceiverWrapperActivity,
            params[1] as Intent
        )
        return null
    }
}
