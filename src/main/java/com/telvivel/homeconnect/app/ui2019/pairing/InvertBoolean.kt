/*
 * Negates a non-null Boolean as an RxJava Func1 and throws on a null input.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func1

/**
 * Inverts a boolean value
 */
internal object InvertBoolean : Func1<Boolean, Boolean> {
    override fun call(value: Boolean?): Boolean {
        return !value!!
    }
}
