/*
 * Wraps a Kotlin lambda so it can serve as an RxJava Action1.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

internal class Action1Adapter<T>(private val function: (T) -> Unit) : rx.functions.Action1<T> {
  override fun call(param1: T) {
    function(param1)
  }
}
