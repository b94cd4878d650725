/*
 * Wraps a Kotlin function as an Action1 whose call invokes it.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import rx.functions.Action1

private class Action1Adapter<T>(private val function: (T) -> Unit) : Action1<T> {
    override fun call(data: T) = function(data)
}
