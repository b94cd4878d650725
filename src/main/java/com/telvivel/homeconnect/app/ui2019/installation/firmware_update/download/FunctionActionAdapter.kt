/*
 * Wraps a Kotlin function taking a nullable Unit as an RxJava Action1, passing each call's
 * argument straight through.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import rx.functions.Action1

private class FunctionActionAdapter(private val function: (p: Unit?) -> Unit) : Action1<Unit?> {
    override fun call(p: Unit?) =
            this.function(p)
}
