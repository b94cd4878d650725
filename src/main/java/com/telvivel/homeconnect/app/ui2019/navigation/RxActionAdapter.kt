/*
 * Wraps a lambda as an RxJava one-argument action, passing each value straight through;
 * file-private.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import rx.functions.Action1

private class RxActionAdapter(private val block: (value: Any?) -> (Unit)) : Action1<Any?> {
    override fun call(value: Any?) {
        block(value)
    }
}
