/*
 * Runs BLE scanning and GATT traffic through RxAndroidBle for a background service and reports all
 * results through a BtClient.Listener. initialize creates the shared client in BleClientHolder and
 * calls onReady whenever the adapter reaches READY. start scans only while the state is READY and
 * forwards results that carry manufacturer data for id 678. connect opens and stores a connection
 * per identifier, requests an MTU and calls onConnected after service discovery. read, write and
 * observe look up that stored connection and do nothing if there is none. Every error path goes
 * through handleConnectionError, and destroy disposes all held subscriptions and clears the shared
 * client, so initialize must come before start or connect.
 */
package com.telvivel.homeconnect.btmgateway.bt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.telvivel.homeconnect.btmgateway.diagnostic.TaggedLogger
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.UUID

/**
 * Bluetooth client on background service.
 *
 * @param btmServiceListener a listener to Bluetooth events
 */
class BtBackgroundClient(private var btmServiceListener: BtClient.Listener? = null) :
    BluetoothGateway {
    private var context: Context? = null
    
    private val logger = TaggedLogger(BtBackgroundClient::class.java)
    /**
     * Used by every scanBleDevices call in this class; the scan mode and callback type are given
     * as raw integers.
     */
    private val scanSettings: ScanSettings = ScanSettings.Builder()
        .setScanMode(2)
        .setCallbackType(1)
        .build()
    
    /**
     * Observes the state of the client, starting with its current state.
     *
     * @param rxBleClient
     * @return an Observable of RxBleClient.State
     */
    private fun observeClientState(rxBleClient: RxBleClient): Observable<RxBleClient.State> {
        // The stream is built once and cached in stateObservable; distinctUntilChanged drops
        // repeated states, so subscribers see only transitions.
        if (stateObservable == null) {
            stateObservable = rxBleClient
                .observeStateChanges()
                .distinctUntilChanged()
        }
        // startWith prepends the current state, so a subscriber sees READY at once when the
        // adapter is already ready instead of waiting for a change.
        return stateObservable!!.startWith(rxBleClient.state)
    }
    
    /**
     * Notification subscriptions per identifier, appended by observeCharacteristic and disposed by
     * disconnect and destroy.
     */
    private val characteristicDisposables
            : HashMap<String, MutableList<Disposable>> = HashMap()
    
    /**
     * The Disposable from subscribe is dropped, which the CheckResult suppression permits.
     */
    @SuppressLint("CheckResult")
    private fun requestMtu(
        identifier: String,
        connection: RxBleConnection
    ) {
        // Records the MTU value the peer grants under the identifier, so getConnectionState
        // returns -1 until this completes.
        connection.requestMtu(517)
            .subscribe(
                { value: Int ->
                    mtuSizes[identifier] = value
                    logger.info("MTU size set to $value")
                }
            ) { e: Throwable ->
                e.message?.let { logger.error(it) }
            }
    }
    
    private fun configureWriteType(services: RxBleDeviceServices) {
        for (service in services.bluetoothGattServices) {
            for (characteristic in service.characteristics) {
                characteristic.writeType =
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }
        }
    }
    
    /**
     * Receives errors from the scan, client state, connection and GATT operations. Scan and state
     * errors pass a null macAddress, so they are only logged.
     */
    private fun handleConnectionError(macAddress: String?, throwable: Throwable) {
        // A dropped link calls onDisconnected before the device is torn down; disconnect then
        // removes its MTU, subscriptions and connection.
        if (throwable is BleDisconnectedException) {
            if (macAddress != null) {
                btmServiceListener?.onDisconnected(this, macAddress)
                disconnect(macAddress)
            }
            logger.error("BleDisconnectedException error of type ${throwable.state}")
        } else {
            throwable.message?.let { logger.error(it) }
        }
    }
    
    private fun startScanObservable(): Observable<ScanResult> {
        logger.info("starting Bluetooth Scanner")
        // The shared client is read once here; if initialize has not run, this throws instead of
        // returning a stream.
        val client = BleClientHolder.client
        if (client != null)
            // Each READY emission switches to a fresh scan, and switchMap disposes the previous
            // scan subscription. A return to READY therefore restarts scanning rather than
            // stacking scans, and results are delivered on the main thread.
            return observeClientState(client)
                .filter(ReadyStatePredicate)
                .switchMap {
                    return@switchMap client.scanBleDevices(scanSettings)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(ManufacturerFilter)
                }
        else throw Exception("Bluetooth Client have not been initialized")
    }
    
    override fun setListener(listener: BtClient.Listener) {
        this.btmServiceListener = listener
    }
    
    /**
     * Disposes every subscription this instance holds and sets BleClientHolder.client to null for
     * all its users. initialize calls this first when a client already exists.
     */
    override fun destroy() {
        logger.info("disposing of bluetooth background client")
        scanDisposable?.dispose()
        for (characteristicDisposablesList in characteristicDisposables.values) {
            for (obs in characteristicDisposablesList) {
                obs.dispose()
            }
        }
        for (cb in connectionDisposables.values) {
            cb?.dispose()
        }
        // With the map emptied, later read, write and observe calls find no connection and do
        // nothing.
        connections.clear()
        connectingIdentifiers.clear()
        BleClientHolder.client = null
        // Nulling the cached streams makes observeClientState and start rebuild them against the
        // next client.
        stateObservable = null
        scanObservable = null
        context = null
        logger.info("client disposed")
    }
    
    override fun start() {
        
        // The scan stream is built once and reused. Calling start again disposes the running
        // subscription and resubscribes, which restarts the scan.
        if (scanObservable == null) {
            scanObservable = startScanObservable()
        }
        scanDisposable?.dispose()
        // Each accepted result is forwarded with its MAC address, raw scan-record bytes and RSSI.
        // Errors pass no identifier, so they are only logged and the scan is not resubscribed.
        scanDisposable = scanObservable?.subscribe(
            { scanResult ->
                btmServiceListener?.onBeaconReceived(
                    this,
                    scanResult.bleDevice.macAddress,
                    scanResult.scanRecord.bytes,
                    scanResult.rssi
                )
            }
        ) { error ->
            handleConnectionError(null, error)
        }
    }
    
    /**
     * Each step tolerates an unknown identifier, so a repeated call or a never-connected device
     * leads to nothing beyond the log line.
     */
    override fun disconnect(identifier: String) {
        mtuSizes.remove(identifier)
        characteristicDisposables[identifier]?.forEach { it.dispose() }
        connections.remove(identifier)
        // Disposing the establishConnection subscription is what closes the link.
        connectionDisposables[identifier]?.dispose()
        connectionDisposables.remove(identifier)
        logger.info("Bluetooth Appliance [$identifier] disconnected")
    }
    
    override fun getConnectionState(identifier: String): Int {
        return mtuSizes[identifier] ?: -1
    }
    
    /**
     * Stops scanning but keeps the client and connections; the next start rebuilds the scan
     * stream.
     */
    override fun close() {
        scanDisposable?.dispose()
        scanObservable = null
    }
    
    override fun connect(identifier: String) {
        // The set holds identifiers with a pending attempt. An entry leaves it only when the
        // connection arrives or on destroy.
        if (!connectingIdentifiers.contains(identifier)) {
            connectingIdentifiers.add(identifier)
        }
        logger.info("attempting connection to mac address: $identifier")
        // A previous attempt or connection for the same identifier is disposed first, so a
        // repeated connect replaces the link instead of duplicating it.
        connectionDisposables[identifier]?.dispose()
        // If the shared client is null, the safe-call chain stores null and nothing else happens.
        // establishConnection(false) connects directly rather than waiting for the device to
        // appear.
        connectionDisposables[identifier] =
            BleClientHolder.client?.getBleDevice(identifier)?.establishConnection(false)?.subscribe(
                { connection ->
                    connectingIdentifiers.remove(identifier)
                    // Storing the connection here enables read, write and observe for this
                    // identifier before the MTU request or service discovery has finished.
                    connections[identifier] = connection
                    requestMtu(identifier, connection)
                    // The discoverServices result is not used to configure anything; only its
                    // callback fires onConnected.
                    connection.discoverServices()
                        .subscribe({ _ ->
                            btmServiceListener?.onConnected(this, identifier)
                        }) { e: Throwable ->
                            handleConnectionError(identifier, e)
                        }
                }
            ) { error: Throwable ->
                handleConnectionError(identifier, error)
            }
    }
    
    /**
     * Cached client-state stream, shared by initialize and startScanObservable; null until first
     * use and again after destroy.
     */
    private var stateObservable: Observable<RxBleClient.State>? = null
    /**
     * Live scan subscription, disposed by start, close and destroy.
     */
    private var scanDisposable: Disposable? = null
    private var scanObservable: Observable<ScanResult>? = null
    private var connectingIdentifiers = LinkedHashSet<String>()
    /**
     * Granted MTU per identifier, filled by requestMtu and removed by disconnect.
     */
    private var mtuSizes = HashMap<String, Int>()
    /**
     * Open connection per identifier; read, write and observe do nothing for identifiers missing
     * here.
     */
    private var connections = HashMap<String, RxBleConnection>()
    /**
     * establishConnection subscription per identifier. A value is null when the shared client was
     * missing at connect time.
     */
    private val connectionDisposables = HashMap<String, Disposable?>()
    
    override fun writeCharacteristic(
        identifier: String,
        characteristicUUID: String,
        characteristicValue: ByteArray
    ) {
        // Writes to an identifier without a stored connection are dropped silently. Neither write
        // path keeps its Disposable in any map.
        val bleConnection = connections[identifier]
        if (bleConnection != null) {
            // Payloads larger than the MTU minus the 3-byte header take the long-write path; for
            // example, with an MTU of 23, a 21-byte value is sent as a long write.
            if (characteristicValue.size > bleConnection.mtu - 3) {
                logger.info(
                    "[$identifier] characteristic exceeding MTU size: " +
                        "${bleConnection.mtu} ,long write " +
                        "$characteristicValue to $characteristicUUID"
                )
                // A long write splits the payload across several operations;
                // onCharacteristicObserved is called once the whole write completes.
                bleConnection.createNewLongWriteBuilder()
                    .setCharacteristicUuid(UUID.fromString(characteristicUUID))
                    .setBytes(characteristicValue)
                    .build()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            btmServiceListener?.onCharacteristicObserved(
                                this,
                                identifier,
                                characteristicUUID
                            )
                        },
                        {
                            handleConnectionError(identifier, it)
                        }
                    )
                    
            } else {
                logger.info("[$identifier] write $characteristicValue to $characteristicUUID")
                // Short writes call no listener method on success: EmptyValueConsumer discards the
                // echoed bytes, and only failures reach handleConnectionError.
                bleConnection.writeCharacteristic(
                    UUID.fromString(characteristicUUID),
                    characteristicValue
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EmptyValueConsumer) {
                        handleConnectionError(identifier, it)
                    }
            }
        }
    }
    
    /**
     * Subscribes to notifications of the characteristic and forwards every value to the listener.
     */
    override fun observeCharacteristic(
        identifier: String,
        characteristicUUID: String
    ) {
        val bleConnection = connections[identifier]
        if (bleConnection != null) {
            val characteristicLabel = "[$identifier] characteristic update"
            logger.info("[$identifier] observe start at $characteristicUUID")
            // Creates the identifier's list on first use. Each call adds a further notification
            // subscription, even for a UUID that is already observed.
            characteristicDisposables[identifier] ?: run {
                characteristicDisposables[identifier] = arrayListOf()
            }
            // setupNotification emits an inner Observable once notifications are enabled. flatMap
            // with IdentityMapper flattens it, so each notified value arrives as a ByteArray.
            characteristicDisposables[identifier]?.add(bleConnection
                .setupNotification(UUID.fromString(characteristicUUID))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(IdentityMapper)
                .subscribe(
                    {
                        logger.info("$characteristicLabel: characteristicUUID with value: $it")
                        btmServiceListener?.onMessageReceived(
                            this, identifier, characteristicUUID, it
                        )
                    }
                ) { e: Throwable ->
                    handleConnectionError(identifier, e)
                }
            )
        }
    }
    
    /**
     * One-shot read. The value arrives through onMessageReceived, the same callback that
     * notifications use.
     */
    override fun readCharacteristic(identifier: String, characteristicUUID: String) {
        val bleConnection = connections[identifier]
        if (bleConnection != null) {
            logger.info("[$identifier] read request to characteristic $characteristicUUID")
            bleConnection.readCharacteristic(UUID.fromString(characteristicUUID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        btmServiceListener?.onMessageReceived(
                            this,
                            identifier,
                            characteristicUUID,
                            it
                        )
                    }
                ) {
                    handleConnectionError(identifier, it)
                }
        }
    }
    
    /**
     * An existing shared client is replaced after destroy, which also drops this instance's
     * connections and subscriptions.
     */
    override fun initialize(context: Context) {
        if (BleClientHolder.client != null) {
            destroy()
        }
        this.context = context
        logger.info("initializing bluetooth background client")
        
        // The log options are set globally before the client is created.
        com.polidea.rxandroidble2.RxBleClient.updateLogOptions(LogOptions.Builder().setLogLevel(6).build())
        BleClientHolder.client = com.polidea.rxandroidble2.RxBleClient.create(context)
        BleClientHolder.client?.let {
            // Because of startWith, onReady fires at once when the adapter is already ready and
            // again on each later return to READY.
            observeClientState(it)
                .subscribe(
                    {
                        if (it == RxBleClient.State.READY) {
                            logger.info("bluetooth client is ready to connect")
                            btmServiceListener?.onReady(this)
                        }
                    }
                ) {
                    handleConnectionError(null, it)
                }
        }
    }
    
    /**
     * Used for short writes, whose echoed value is not needed.
     */
    private object EmptyValueConsumer : Consumer<ByteArray> {
        override fun accept(t: ByteArray) {
            // do nothing
        }
    }
    
    /**
     * Returns the notification Observable unchanged so that flatMap can flatten it.
     */
    private object IdentityMapper : Function<Observable<ByteArray>, ObservableSource<out ByteArray>> {
        override fun apply(t: Observable<ByteArray>): ObservableSource<out ByteArray> {
            return t
        }
    }
    
    /**
     * Lets scanning start only on the READY state.
     */
    private object ReadyStatePredicate : Predicate<RxBleClient.State> {
        override fun test(t: RxBleClient.State): Boolean {
            return t == RxBleClient.State.READY
        }
    }
}
