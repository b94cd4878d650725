package com.telvivel.homeconnect.app.utils

import android.app.Activity
import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

/**
 * Closure for the intent aspect's around advice; launches the activity via [launchIntent].
 * Expects the activity and the intent as arguments.
 */
class StartActivityTask(state: Array<Any?>) : AroundClosure(state) {

    override fun run(args: Array<Any?>): Any? {
        // The arguments must be the activity and then the intent; any other order or type throws
        // ClassCastException.
        val activity: Activity = args[0] as Activity
        val intent: Intent = args[1] as Intent
        launchIntent(activity, intent)
        // This always returns null, because starting an activity yields no result.
        return null
    }
}
