/*
 * Wraps any value in an Observable that emits it once, then completes.
 */
@file:JvmName("ObjectExtensionsKt")

package com.telvivel.homeconnect.app.utils.extensions

import rx.Observable

fun <T> T.toObservable(): Observable<T> {
    return Observable.just(this)
}
