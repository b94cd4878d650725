/*
 * A value source: subscribe registers a callback, value holds the latest, and disconnect ends it.
 */
package com.quatato.android.infrastructure.state.connect

interface Connectable<T> {

    val value: T?

    fun subscribe(next: (T) -> Unit): Connectable<T>

    fun disconnect()
}
