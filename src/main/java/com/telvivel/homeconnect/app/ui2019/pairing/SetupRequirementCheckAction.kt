package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

// Closure for woven advice: runs the original launch with the captured target and arguments
open class SetupRequirementCheckAction(os: Array<Any?>) : AroundClosure(os) {
    /**
     * state[0] holds the captured listener and os holds the context and intent, in that order; the
     * launch result is discarded, so null is always returned.
     */
    override fun run(os: Array<Any?>): Any? {
        SetupRequirementCheckFragment.ActivityLaunchClickListener.launchIntent(
            state[0] as SetupRequirementCheckFragment.ActivityLaunchClickListener,
            os[0] as Context,
            os[1] as Intent
        )
        return null
    }
}
