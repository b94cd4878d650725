/*
 * Turns any error into a resolved promise carrying the stored value, so a failed follow-up request
 * leaves the pipeline it is attached to successful.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import org.jdeferred.FailPipe
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

internal class WifiConnectionFailPipe(private val resolveWith: Boolean?) : FailPipe<Error, Boolean, Error, Float> {

    override fun pipeFail(e: Error): Promise<Boolean, Error, Float> {
        return DeferredObject<Boolean, Error, Float>().resolve(resolveWith)
    }
}
