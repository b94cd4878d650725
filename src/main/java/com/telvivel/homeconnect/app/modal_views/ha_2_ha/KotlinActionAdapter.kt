/*
 * Wraps a Kotlin function as an RxJava Action1, passing each argument straight through.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import rx.functions.Action1

internal class KotlinActionAdapter(private val function: (any: Any?) -> Unit) : Action1<Any?> {
    override fun call(any: Any?) = function(any)
}
