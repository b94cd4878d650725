/*
 * Bundles pairing helpers that forward to the shared CommunicationProxy singleton, the Error
 * factories and AccountUtils, keeping no state of its own.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.utils.AccountUtils
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks

@Marker
class PairingSupport {
    /**
     * The callbacks are held by the process-wide proxy instance, not by this object.
     */
    fun registerBluetoothCallbacks(viewCallbacks: BluetoothViewCallbacks) {
        CommunicationProxy.getInstance().registerBluetoothViewCallbacks(viewCallbacks)
    }

    fun createHcpError(hcpErrorState: ErrorState, resourceHelper: ResourceHelper): Error =
        Error.ofErrorState(hcpErrorState, resourceHelper)

    /**
     * Internal app errors go through Error.of, while createHcpError wraps states reported by the
     * communication service.
     */
    fun createAppInternalError(
        internalErrorCode: InternalErrorCode,
        resourceHelper: ResourceHelper
    ): Error =
        Error.of(internalErrorCode, resourceHelper)

    fun destroyBtClient() {
        CommunicationProxy.getInstance().destroyBTClient()
    }

    fun createPairingData() = HomeApplianceData()

    /**
     * The raw type string is first turned into a display name by resourceHelper, then AccountUtils
     * derives an alias unique within the account; the result may be null.
     */
    fun getAccountLabel(account: Account, type: String, resourceHelper: ResourceHelper): String? =
        AccountUtils.uniqueHomeApplianceAlias(
            account,
            resourceHelper.getApplianceTypeName(type),
            resourceHelper
        )
}
