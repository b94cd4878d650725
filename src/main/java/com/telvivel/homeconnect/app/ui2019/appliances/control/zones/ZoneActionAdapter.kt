package com.telvivel.homeconnect.app.ui2019.appliances.control.zones

import rx.functions.Action1

/**
 * Adapts a Kotlin function to an RxJava [Action1].
 */
private class ZoneActionAdapter(private val action: (Any?) -> Unit) : Action1<Any?> {
    /**
     * Passes the value, possibly null, straight to the wrapped function.
     */
    override fun call(t: Any?) {
        action(t)
    }
}
