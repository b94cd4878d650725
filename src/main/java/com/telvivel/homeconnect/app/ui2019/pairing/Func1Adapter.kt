/*
 * Wraps a Kotlin lambda as an RxJava Func1 and returns its result.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

internal class Func1Adapter<T, R>(private val function: (T) -> R) : rx.functions.Func1<T, R> {
  override fun call(param1: T): R {
    return function(param1)
  }
}
