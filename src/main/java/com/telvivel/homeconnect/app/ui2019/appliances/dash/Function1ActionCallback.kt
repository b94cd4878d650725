package com.telvivel.homeconnect.app.ui2019.appliances.dash

import rx.functions.Action1

/**
 * Action implementation by wrapping a kotlin [Function1].
 */
private class Function1ActionCallback<T : Any>(val function: Function1<T, Any>) : Action1<T> {

    /**
     * Calls the wrapped function and ignores its return value, since Action1 returns nothing.
     */
    override fun call(t: T) {
        function.invoke(t)
    }
}
