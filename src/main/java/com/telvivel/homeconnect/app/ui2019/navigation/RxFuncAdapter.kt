/*
 * Exposes a lambda as an RxJava one-argument function within this module, returning the lambda's
 * result unchanged.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import rx.functions.Func1

internal class RxFuncAdapter(private val block: (value: Any?) -> (Any?)) : Func1<Any?, Any?> {
    override fun call(value: Any?): Any? {
        return block(value)
    }
}
