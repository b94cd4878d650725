/*
 * Reacts to each connection-state change of an appliance during the send-credentials step. Every
 * CONNECTED emission pushes the home SSID, password and both addresses to the appliance as a
 * single WifiSettings entry; any other state is only logged. A refused setWifiSettings call
 * rejects the view model's credentialsDeferred with a check-credentials error. An accepted call
 * resolves nothing here; the outcome arrives later through setWifiCompleted.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.WifiSettings
import rx.functions.Action1

class ConnectionStateListener(
    val appliance: HomeAppliance, val model: SetupShareCredentialsViewModel
) : Action1<ConnectionState> {
    override fun call(connectionState: ConnectionState) {
        model.run {
            getLoggerFor().debug("SAPHomeAppliance connection state is changed to {}", connectionState)
            if (connectionState == ConnectionState.CONNECTED) {
                getLoggerFor().debug("SendCredentials handler callbacks removed")

                //Home Appliance is ready
                getLoggerFor().debug("Going to send ssid {} to home appliance", ssid)
                // Qualified with the outer label because inside model.run the bare name would be
                // the view model's nullable appliance property, not this listener's non-null one.
                val isExecuted = this@ConnectionStateListener.appliance.setWifiSettings(
                    listOf(
                        WifiSettings(
                            0, ssid, password, ipv4Address, ipv6Address
                        )
                    )
                )
                if (isExecuted) {
                    getLoggerFor().debug("Credentials sent to home appliance")
                } else {
                    // credentialsDeferred is null only before sendCredentials has first run, and
                    // then nothing is rejected.
                    credentialsDeferred?.let { deferred ->
                        synchronized(deferred) {
                            deferred.rejectIfPending(
                                Error.of(
                                    InternalErrorCode.SETUP_CHECK_WIFI_CREDENTIALS_FAILED,
                                    resourceHelper
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
