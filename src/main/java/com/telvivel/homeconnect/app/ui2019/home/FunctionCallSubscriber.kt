/*
 * Wraps a Kotlin lambda as an RxJava Action1 and forwards every argument to it as received.
 */
package com.telvivel.homeconnect.app.ui2019.home

import rx.functions.Action1

internal class FunctionCallSubscriber(private val function: (t: Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) {
        function(t)
    }
}
