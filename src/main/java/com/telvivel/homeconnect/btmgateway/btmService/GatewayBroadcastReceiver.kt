/*
 * Listens on LocalBroadcastManager for a fixed set of gateway actions and turns each into a call
 * on the GatewayController it was built with. The service creates a new one on each start,
 * registers it after starting the gateway and unregisters it on restart and destroy. stateAction
 * is answered by sending aliveAction on the same local manager.
 */
package com.telvivel.homeconnect.btmgateway.btmService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telvivel.homeconnect.btmgateway.diagnostic.TaggedLogger

class GatewayBroadcastReceiver(private val gatewayController: GatewayController) :
    BroadcastReceiver() {

    fun unregister(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    /**
     * Only these six actions are delivered; other constants in BtmBroadcastActions, such as
     * setTrustAnchorAction, are not in this filter.
     */
    fun register(context: Context) {
        val filter = IntentFilter()

        filter.addAction(BtmBroadcastActions.stateAction)
        filter.addAction(BtmBroadcastActions.connectDeviceAction)
        filter.addAction(BtmBroadcastActions.setHostAction)
        filter.addAction(BtmBroadcastActions.setTokenAction)
        filter.addAction(BtmBroadcastActions.startGatewayAction)
        filter.addAction(BtmBroadcastActions.stopGatewayAction)

        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
    }

    private val logger = TaggedLogger(GatewayBroadcastReceiver::class.java)

    override fun onReceive(context: Context, intent: Intent?) {

        // A null intent or action logs nothing and matches no branch below.
        if (intent?.action != null)
            logger.info("service received broadcast with action ${intent.action}")

        when (intent?.action) {
            BtmBroadcastActions.setTokenAction -> {
                val token = intent.getStringExtra(BtmBroadcastActions.setTokenValueExtra)
                // Without the token extra the broadcast is dropped, and the gateway keeps its
                // earlier token.
                if (token != null)
                    gatewayController.setAuthToken(token)
            }
            BtmBroadcastActions.setHostAction -> {
                val host = intent.getStringExtra(BtmBroadcastActions.setHostAddressExtra)
                // Port defaults to 443 and a missing host becomes an empty string, so a broadcast
                // carrying only host "a.b" calls setHost("a.b", 443).
                val port = intent.getIntExtra(BtmBroadcastActions.setHostPortExtra, 443)
                gatewayController.setHost(host ?: "", port)
            }
            BtmBroadcastActions.connectDeviceAction -> {
                // registered, but nothing is done for this action
            }
            BtmBroadcastActions.stateAction -> {
                // The reply goes through the local manager, so only receivers in this process see
                // it.
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent(BtmBroadcastActions.aliveAction))
            }
            BtmBroadcastActions.startGatewayAction -> {
                gatewayController.startGateway()
            }
            BtmBroadcastActions.stopGatewayAction -> {
                gatewayController.stopGateway()
            }
        }
    }
}
