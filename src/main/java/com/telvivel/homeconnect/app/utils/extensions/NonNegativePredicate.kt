/*
 * Rx predicate that passes zero and positive integers and rejects negatives.
 */
package com.telvivel.homeconnect.app.utils.extensions

import rx.functions.Func1

object NonNegativePredicate : Func1<Int, Boolean>{
    override fun call(value: Int): Boolean {
        return value >= 0
    }
}
