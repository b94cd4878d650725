/*
 * Runs when the reconnect deferred resolves. It logs whether the shared Wi-Fi was matched, then
 * unregisters and drops the view model's reconnect network callback through
 * clearReconnectCallback.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import org.jdeferred.DoneCallback
import org.jdeferred.impl.DeferredObject

class WifiReconnectDoneCallback(
    val deferred: DeferredObject<Boolean, Error, Float>,
    val model: SetupShareCredentialsViewModel
) : DoneCallback<Boolean> {
    override fun onDone(ssidMatch: Boolean?) {
        deferred.getLoggerFor().verbose("createWifiReconnectPromise ssidMatch: $ssidMatch")
        model.run {
            clearReconnectCallback()
        }
    }
}
