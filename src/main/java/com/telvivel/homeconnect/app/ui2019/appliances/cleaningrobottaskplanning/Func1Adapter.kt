package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning

import rx.functions.Func1

/**
 * Adapter to be able to pass Kotlin lambdas into the Java Func1<> wrapper.
 */
private class Func1Adapter(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {
    /**
     * Forwards the value, null included, and returns whatever the lambda returns without any
     * conversion.
     */
    override fun call(it: Any?): Any? {
        return function(it)
    }
}
