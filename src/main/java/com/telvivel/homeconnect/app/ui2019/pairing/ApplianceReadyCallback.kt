/*
 * Handles the appliance that createSapAppliance or createBluetoothAppliance delivers while
 * credentials are being sent. It stores that appliance on the shared view model. If none came
 * back, it rejects the send-credentials deferred. Otherwise it starts watching the appliance's
 * connection state and registers the view model as the appliance's SAP listener, so that
 * setWifiCompleted can settle the same attempt later.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import org.jdeferred.DoneCallback
import org.jdeferred.impl.DeferredObject

class ApplianceReadyCallback(
    val deferred: DeferredObject<Boolean, Error, Float>,
    val model: SetupShareCredentialsViewModel
) : DoneCallback<HomeAppliance?> {
    override fun onDone(appliance: HomeAppliance?) {
        model.run {
            // observeApplianceConnection reads model.appliance, so this assignment must come
            // before the call below.
            this.appliance = appliance
            if (appliance == null) {
                deferred.getLoggerFor()
                    .info("createSendCredentialsPromise HomeAppliance was not initialized or was finalized already")
                deferred.rejectIfPending(
                    Error.of(
                        InternalErrorCode.SETUP_HOME_APPLIANCE_NOT_CREATED,
                        resourceHelper
                    )
                )
            } else {
                this.observeApplianceConnection()
                appliance.addSAPListener(model)
            }
        }
    }
}
