package com.telvivel.homeconnect.app.widgets.mcp

import rx.functions.Func1

/**
 * Adapter converting a Kotlin lambda to a RxJava [Func1].
 */
internal class FunctionAdapter(private val function: (input: Any?) -> Any?) : Func1<Any?, Any> {
    /**
     * Returns whatever the lambda returns, including null, even though the declared result type is
     * non-null Any.
     */
    override fun call(t: Any?): Any? = function.invoke(t)
}
