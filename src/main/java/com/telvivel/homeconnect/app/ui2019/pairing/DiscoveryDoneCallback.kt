/*
 * On a resolved appliance search, cancels the pending discovery restart and ends and clears the
 * discovery subscription.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import org.jdeferred.DoneCallback

class DiscoveryDoneCallback(
    val restart: Runnable, val model: SetupShareCredentialsViewModel
) : DoneCallback<Boolean> {
    override fun onDone(result: Boolean?) {
        model.run {
            handler.removeCallbacks(restart)
            discoverySubscription?.unsubscribe()
            discoverySubscription = null
        }
    }
}
