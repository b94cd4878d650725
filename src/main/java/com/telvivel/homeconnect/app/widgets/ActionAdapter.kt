/*
 * Wraps a Kotlin function as an RxJava Action1, forwarding each call to it.
 */
package com.telvivel.homeconnect.app.widgets

import rx.functions.Action1

class ActionAdapter<T>(private val function: (T) -> Unit) : Action1<T> {
    override fun call(t: T) {
        function(t)
    }
}
