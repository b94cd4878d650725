/*
 * Adapts a plain Kotlin function to a jdeferred DoneCallback, forwarding each result, possibly
 * null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import org.jdeferred.DoneCallback

class FunctionDoneCallback<T>(private val function: (T?) -> Unit) : DoneCallback<T> {

    override fun onDone(result: T?) { function(result) }

}
