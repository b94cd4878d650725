package com.telvivel.homeconnect.app.ui2019.profile.details

import rx.functions.Action1

/**
 * A function returning a value can be mapped to an Action that "does something"
 */
internal class FunctionActionAdapter<T>(private val function: Function1<T?, Any>) : Action1<T?> {
    override fun call(value: T?) {
        // The returned value is discarded; only the side effect of the function matters to the
        // Action.
        function(value)
    }
}
