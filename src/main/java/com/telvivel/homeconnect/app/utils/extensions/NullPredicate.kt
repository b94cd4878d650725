/*
 * Rx mapping that reports whether a value is null.
 */
package com.telvivel.homeconnect.app.utils.extensions

import rx.functions.Func1

object NullPredicate : Func1<Any?, Boolean>{
    override fun call(o: Any?): Boolean {
        return o == null
    }
}
