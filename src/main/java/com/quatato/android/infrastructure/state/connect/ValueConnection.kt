/*
 * A live value, readable through value, that ends when disconnect is called.
 */
package com.quatato.android.infrastructure.state.connect

interface ValueConnection<T> {

    fun disconnect()

    val value: T?
}
