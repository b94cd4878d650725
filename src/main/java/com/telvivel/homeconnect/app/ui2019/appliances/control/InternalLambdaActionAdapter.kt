/*
 * Wraps a Kotlin function as an RxJava Action1, passing each value straight to it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control

import rx.functions.Action1

internal class InternalLambdaActionAdapter(val function: (Any) -> Unit) : Action1<Any> {
    override fun call(value: Any) {
        function(value)
    }
}
