/*
 * Gives every HomeAppliancePairingListener callback an empty default body, so an implementer
 * overrides only the pairing events it needs and the rest do nothing.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import com.telvivel.homeconnect.hcpservice.BTSecurityCompletedResult
import com.telvivel.homeconnect.hcpservice.HCAHubConnectionResult
import com.telvivel.homeconnect.hcpservice.HomeAppliancePairingListener
import com.telvivel.homeconnect.hcpservice.PairingCompletedResult

interface HomeAppliancePairingCallbacks : HomeAppliancePairingListener {
    override fun btSecuritySetupCompleted(bTSecurityCompletedResult: BTSecurityCompletedResult?) {}
    override fun hubCycleCompleted(hcaHubConnectionResult: HCAHubConnectionResult?) {}
    /**
     * By default the received AES key and IV are dropped; override this to keep them.
     */
    override fun pairedHomeAppliance(aesKey: String?, aesIv: String?) {}
    override fun pairingCompleted(pairingCompletedResult: PairingCompletedResult?) {}
}
