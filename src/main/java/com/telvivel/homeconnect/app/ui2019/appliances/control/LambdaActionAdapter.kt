package com.telvivel.homeconnect.app.ui2019.appliances.control

import rx.functions.Action1

// Adapts a Kotlin function to an RxJava Action1
internal class LambdaActionAdapter(val function: (Any) -> Unit) : Action1<Any> {
    /**
     * Passes the emitted value straight through; any exception thrown by the function propagates
     * to the caller of call.
     */
    override fun call(value: Any) {
        function(value)
    }
}
