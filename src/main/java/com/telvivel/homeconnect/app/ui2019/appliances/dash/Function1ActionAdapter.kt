/*
 * Adapts a Kotlin function to an RxJava Action1, discarding its result.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import rx.functions.Action1

private class Function1ActionAdapter<T : Any>(val function: Function1<T, Any>) : Action1<T> {

    override fun call(t: T) {
        function.invoke(t)
    }
}
