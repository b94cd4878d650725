/*
 * Android service that hosts a BtmGateway with a Bluetooth client, configured from the InitData
 * parcel in its start intent. Each start command tears down any earlier gateway, client and
 * receiver, builds new ones, applies token and host, starts the gateway, posts the foreground
 * notification, registers the broadcast receiver and initializes the client. The receiver calls
 * back through the GatewayController methods, which delegate to appGateway. Binding creates a
 * BtmDebugManager that is exposed through a Messenger and handed to the gateway. onDestroy stops
 * the gateway, destroys the client and unregisters the receiver.
 */
package com.telvivel.homeconnect.btmgateway.btmService

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Messenger
import androidx.core.app.NotificationCompat
import com.telvivel.homeconnect.btmgateway.BtmGateway
import com.telvivel.homeconnect.btmgateway.Gateway
import com.telvivel.homeconnect.btmgateway.bt.BluetoothGateway
import com.telvivel.homeconnect.btmgateway.bt.BtBackgroundClient
import com.telvivel.homeconnect.btmgateway.diagnostic.BtmDebugManager
import com.telvivel.homeconnect.btmgateway.diagnostic.TaggedLogger

class BtmGwForegroundService : Service(), GatewayController {

    /**
     * Replaced by a new BtBackgroundClient on every onStartCommand before initBluetoothClient or
     * stopBluetoothClient use it.
     */
    private lateinit var backgroundBluetoothClient: BluetoothGateway
    private var broadcastReceiver: GatewayBroadcastReceiver? = null
    /**
     * Stays null until onBind; onStartCommand passes it as is, so a gateway started before binding
     * gets null as its manager.
     */
    private var debugManager: BtmDebugManager? = null
    private lateinit var appGateway: Gateway

    /**
     * Kept from initData and passed to BtmGateway as a list.
     */
    private var trustAnchors: Array<String> = arrayOf()

    private val logger = TaggedLogger(BtmGwForegroundService::class.java)

    private fun createNotificationChannel(initData: BtmServiceIntent.InitData) {
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(initData.notificationChannelId, initData.notificationChannelName, importance)
            // The !! throws if the system returns no NotificationManager.
            val notificationManager: NotificationManager = getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun initBluetoothClient() {
        this.backgroundBluetoothClient.initialize(this.application)
    }

    private fun startForegroundNotification(initData: BtmServiceIntent.InitData) {
        // The PendingIntent to launch our activity if the user selects
        // this notification
        val contentPendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, Activity::class.java), 0)

        val notification = NotificationCompat.Builder(this, initData.notificationChannelId)
            .setContentTitle(initData.notificationChannelTitle)
            .setContentText(initData.notificationChannelMessage)
            .setSmallIcon(initData.notificationChannelIcon)
            .setContentIntent(contentPendingIntent)
            .build()

        // Required after ContextCompat.startForegroundService; the system stops a service that
        // does not call startForeground within its time limit.
        startForeground(1, notification)
    }

    private fun stopBluetoothClient() {
        this.backgroundBluetoothClient.destroy()
    }

    override fun stopGateway() = this.appGateway.stop()

    override fun startGateway() = this.appGateway.start()

    override fun setAuthToken(authToken: String) = this.appGateway.setAuthToken(authToken)

    override fun setHost(host: String, port: Int) = this.appGateway.updateHost(host, port)

    override fun onBind(intent: Intent?): IBinder? {
        logger.warning("BtmForegroundService is Bound - initializing debug communication")

        // ignore potential null
        debugManager = BtmDebugManager(mainLooper)
        // A bind before the first start command finds no gateway yet; onStartCommand later hands
        // the stored debugManager to the gateway it builds.
        if (this::appGateway.isInitialized) {
            this.appGateway.setGatewayManager(debugManager)
        }
        // Messenger(Handler) dispatches incoming messages to debugManager, which runs on
        // mainLooper.
        val messenger = Messenger(debugManager)
        return messenger.binder
    }

    /**
     * Teardown runs in the reverse order of setup: gateway first, then the Bluetooth client, then
     * the receiver, before super.onDestroy.
     */
    override fun onDestroy() {
        this.appGateway.stop()
        this.stopBluetoothClient()
        broadcastReceiver?.unregister(applicationContext)
        super.onDestroy()
        logger.info("foreground service stopped")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val initData: BtmServiceIntent.InitData? =
            intent?.extras?.getParcelable<BtmServiceIntent.InitData>(BtmServiceExtras.initDataExtra)
        // A start without initData throws instead of running with defaults.
        if (initData == null) {
            throw Exception("BtmForegroundService can't be started without providing initData")
        } else {

            // A repeated startForegroundService call lands here with a live gateway; stopping it
            // and its client first keeps two from running at once.
            if (this::appGateway.isInitialized) {
                this.appGateway.stop()
                this.stopBluetoothClient()
            }
            // The old receiver holds this same controller, so leaving it registered would handle
            // each broadcast twice once the new one registers.
            broadcastReceiver?.unregister(applicationContext)
            this.backgroundBluetoothClient = BtBackgroundClient()
            val gatewayLogger = TaggedLogger(BtmGateway::class.java)
            this.trustAnchors = initData.trustAnchors
            val service = BtmGateway(
                null,
                backgroundBluetoothClient,
                initData.edIdentifier,
                trustAnchors.toList(),
                gatewayLogger
            )
            this.appGateway = service
            this.appGateway.setGatewayManager(debugManager)
            this.broadcastReceiver = GatewayBroadcastReceiver(this)

            this.appGateway.setAuthToken(initData.oAuthToken)
            this.appGateway.updateHost(initData.backendHost, initData.backendPort)
            this.appGateway.start()

            createNotificationChannel(initData)
            startForegroundNotification(initData)

            // Registered only after the gateway has started, so broadcasts sent earlier in this
            // call are not delivered.
            broadcastReceiver?.register(applicationContext)

            initBluetoothClient()

            gatewayLogger.info("foreground service started")
            // START_NOT_STICKY keeps the system from restarting the service with a null intent,
            // which would hit the initData exception above.
            return START_NOT_STICKY
        }
    }
}
