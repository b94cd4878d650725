/*
 * Adapts a Kotlin lambda to RxJava's Action1 by passing each argument through unchanged.
 */
package com.telvivel.homeconnect.app.ui2019.home

import rx.functions.Action1

internal class FunctionCallAction(private val function: (t: Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) {
        function(t)
    }
}
