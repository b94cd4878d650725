/*
 * Starts and controls a gateway foreground service and talks to it through in-process local
 * broadcasts. start must run first: it builds the init data from the current auth token, the
 * Android id and the gateway certificates, starts the service, and then registers the alive
 * receiver. setToken, setHost, startGateway and stopGateway each send one broadcast, carrying its
 * values as extras, to the running service. shutdown undoes start by unregistering the receiver
 * and then stopping the service.
 */
package com.telvivel.homeconnect.app.btmgateway

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.DeviceUtils
import com.telvivel.homeconnect.btmgateway.btmService.BtmGwForegroundService
import com.telvivel.homeconnect.btmgateway.btmService.BtmServiceIntent
import com.telvivel.homeconnect.hcpservice.CommunicationProxy

class GatewayConnection(private val context: Context) {

    /**
     * One receiver instance is kept so that unregisterReceiver removes the same object that
     * registerReceiver added.
     */
    private val receiver = AliveReceiver()

    /**
     * Listens only for the alive action, so AliveReceiver sees no other broadcasts from this
     * registration.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("btm.broadcast.alive")
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    /**
     * Values go as intent extras, so the service must be listening for this action when the
     * broadcast is sent.
     */
    fun setToken(token: String) {
        val setTokenIntent = Intent()
        setTokenIntent.action = "btm.broadcast.set.token"
        setTokenIntent.putExtra("btm.broadcast.set.token.value", token)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(setTokenIntent)
    }

    /**
     * Port defaults to 443, matching the backendPort that start passes to the service.
     */
    fun setHost(host: String, port: Int = 443) {
        val setHostIntent = Intent()
        setHostIntent.action = "btm.broadcast.set.host"
        setHostIntent.putExtra("btm.broadcast.set.host.address.value", host)
        setHostIntent.putExtra("btm.broadcast.set.host.port.value", port)
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(setHostIntent)
    }

    /**
     * Call once before the broadcast methods; registration of the receiver happens here and
     * nowhere else.
     */
    fun start(application: Application, initHost: String) {
        val authData = CommunicationProxy.getInstance().authToken
        // Removes every "Bearer " occurrence, so "Bearer abc" becomes "abc" before it is handed to
        // the service as the OAuth token.
        val token = authData.replace("Bearer ", "")
        val deviceId = DeviceUtils.getAndroidId(context)
        val certificates = Bootstrapper.getInstance().getBtmGatewayCertificates().toTypedArray()
        val initData = BtmServiceIntent.InitData(
            notificationChannelId = "Notification_channel_id",
            notificationChannelName = "Notification name visible in settings",
            notificationChannelIcon = R.drawable.android_app_filled_icon,
            notificationChannelTitle = "Hello HomeConnect",
            notificationChannelMessage = "HomeConnect Gateway is running",
            backendHost = initHost,
            backendPort = 443,
            oAuthToken = token,
            edIdentifier = deviceId,
            trustAnchors = certificates
        )

        // The service is started before the receiver is registered, so an alive broadcast sent in
        // between is not logged.
        BtmServiceIntent(initData).startService(application)

        registerReceiver()
    }

    fun startGateway() {
        val startGatewayIntent = Intent()
        startGatewayIntent.action = "btm.broadcast.start.gateway"
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(startGatewayIntent)
    }

    /**
     * Unregisters before stopping the service, so no alive broadcast from the stopping service
     * reaches the receiver afterwards.
     */
    fun shutdown(application: Application) {
        unregisterReceiver()
        val serviceIntent = Intent(application, BtmGwForegroundService::class.java)
        application.stopService(serviceIntent)
    }

    fun stopGateway() {
        val stopGatewayIntent = Intent()
        stopGatewayIntent.action = "btm.broadcast.stop.gateway"
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(stopGatewayIntent)
    }

    private fun unregisterReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    class AliveReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or any other action falls through and does nothing.
            when (intent?.action) {
                "btm.broadcast.alive" -> {
                    getLoggerFor(this).debug("BtmForegroundService is alive (broadcast response)")
                }
            }
        }
    }
}
