package com.telvivel.homeconnect.app.ui2019.appliances.control.zones

import rx.functions.Action1

/**
 * Adapts a Kotlin function to an RxJava [Action1].
 */
class ZoneActionListener(private val action: (Any?) -> Unit) : Action1<Any?> {
    /**
     * Forwards the value unchanged, including null.
     */
    override fun call(t: Any?) {
        action(t)
    }
}
