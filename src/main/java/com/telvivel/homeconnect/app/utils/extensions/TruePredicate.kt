/*
 * Maps a nullable Boolean to true only when it is true, so null gives false.
 */
package com.telvivel.homeconnect.app.utils.extensions

import rx.functions.Func1

object TruePredicate : Func1<Boolean?, Boolean>{
    override fun call(b: Boolean?): Boolean {
        return b == true
    }
}
