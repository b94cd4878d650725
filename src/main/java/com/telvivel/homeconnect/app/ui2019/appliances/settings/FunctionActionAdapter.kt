package com.telvivel.homeconnect.app.ui2019.appliances.settings

import rx.functions.Action1

/**
 *  This class encapsulates an anonymous method of type Action1<T>
 */
internal class FunctionActionAdapter<T>(private val function: (T) -> Unit) : Action1<T> {
    /**
     * Lets a Kotlin lambda be passed where an RxJava Action1 is expected.
     */
    override fun call(arg0: T) = function(arg0)
}
