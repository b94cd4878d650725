/*
 * Rx mapping that turns each Boolean value into its negation.
 */
package com.telvivel.homeconnect.app.utils.extensions

import rx.functions.Func1

object NotPredicate : Func1<Boolean, Boolean>{
    override fun call(b: Boolean): Boolean {
        return !b
    }
}
