/*
 * Posted on the view model's main-looper handler 30 seconds after findHomeAppliance starts; it
 * logs and restarts discovery once. The deferred serves only as the logger source.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import org.jdeferred.impl.DeferredObject

class DiscoveryRestartTask(
    val deferred: DeferredObject<Boolean, Error, Float>,
    val model: SetupShareCredentialsViewModel
) : Runnable {
    override fun run() {
        deferred.getLoggerFor().debug("HA Discovery is restarted while setup")
        model.run {
            homeApplianceDiscovery.restart()
        }
    }
}
