/*
 * Scans for Bluetooth LE appliances, publishes each sighting as a discovery result, connects to a
 * chosen one and reads, writes or observes its GATT characteristics through RxAndroidBle. Scan
 * results pass through handleScanResult into foundDevices and scanResultSubject; connectDevice
 * then waits for the next fresh sighting of the chosen identifier on that subject before
 * connecting. initialize must run first, then findDevice and connectDevice; the characteristic
 * calls need a live rxBleConnection. Characteristic errors can trigger a silent GATT refresh, and
 * a null rxBleConnection in a pending callback makes that callback rebuild the whole client
 * through restartClient. Results go out through the CommunicationProxy singleton and the
 * registered BluetoothViewCallbacks.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.util.Log
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.MappingUtilities
import com.telvivel.homeconnect.hcpservice.ProductBrand
import com.telvivel.homeconnect.hcpservice.logger.getLogger
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException
import com.polidea.rxandroidble2.exceptions.BleGattException
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.TimeUnit

class BluetoothClientImpl : BluetoothClient {

    /**
     * Created once by initialize and replaced by restartClient; null means not initialized, so
     * startScanning throws.
     */
    private var rxBleClient: RxBleClient? = null
    /**
     * Cached state-change stream, built on first use by getClientStateObservable and reset only by
     * dispose.
     */
    private var clientStateObservable: Observable<RxBleClient.State>? = null
    private var clientStateSubscription: Disposable? = null
    /**
     * Non-null only between a connection being established and a silent restart or dispose; read,
     * write and observe callbacks treat null as the signal to restart the client.
     */
    private var rxBleConnection: RxBleConnection? = null
    private var scanSubscription: Disposable? = null
    private var connectionDisposable: Disposable? = null
    /**
     * Pulled out of the connection by reflection in connectDevice; silentRestart and
     * handleCharacteristicError use null here to mean a restart is already in progress.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    private var context: Context? = null
    private var viewCallbacks: BluetoothViewCallbacks? = null
    /**
     * Counts silent restarts across the client's lifetime and is reset only by dispose.
     */
    private var silentRestartCount = 0

    private val scanSettings: ScanSettings = ScanSettings.Builder()
        .setScanMode(2)
        .setCallbackType(1)
        .build()

    /**
     * Holds the subscriptions of characteristic reads, writes and notifications so restartClient
     * and dispose can cancel them together.
     */
    private val subscriptions = arrayListOf<Disposable>()
    /**
     * Collects device-data characteristic values; addDeviceDataValue locks on it.
     */
    private val deviceData = DeviceData()
    /**
     * Keyed by discovery identifier in insertion order; each value pairs the last scan result seen
     * for that device with the timer that expires it.
     */
    private val foundDevices = linkedMapOf<String, Pair<ScanResult, Disposable>>()

    /**
     * Replays the latest identifier and scan result to new subscribers, which is why connectDevice
     * skips the first item; a pair of nulls tells a waiting connectDevice that the client is
     * restarting.
     */
    private var scanResultSubject = BehaviorSubject.create<Pair<String?, ScanResult?>>()

    private val logger = getLogger(BluetoothClientImpl::class.java)

    /**
     * Each stored device gets its expiry timer cancelled and a removal reported, rebuilt from its
     * stored scan result, before the map is emptied.
     */
    override fun clearFoundDevices() {
        logger.info("clearFoundDevices::foundDevices.size: ${foundDevices.size}")
        foundDevices.forEach {
            val scanResult = it.value.first
            it.value.second.dispose()
            val discoveryResult = HomeApplianceDiscoveryResult()
            fillDiscoveryResult(discoveryResult, scanResult)
            CommunicationProxy.getInstance().removeDiscoveryResult(discoveryResult)
        }

        foundDevices.clear()
    }

    /**
     * Maps the client state to the matching view callback; the result is true only for READY.
     */
    private fun handleClientState(clientState: RxBleClient.State): Boolean {
        when (clientState) {
            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> handleBluetoothNotAvailable()
            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> handleLocationServiceNotEnabled()
            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> handleLocationPermissionNotGranted()
            RxBleClient.State.BLUETOOTH_NOT_ENABLED -> handleBluetoothNotEnabled()
            RxBleClient.State.READY -> handleClientReady()
            else -> {
            }
        }
        return clientState == RxBleClient.State.READY
    }

    /**
     * Passing true also swaps in a new subject so the last sighting is not replayed to later
     * subscribers; restartClient passes false because it has just pushed a null pair on the
     * current subject.
     */
    private fun closeScanner(clearLastFoundDevice: Boolean) {
        logger.info("BLE closing scanner clearLastFoundDevice:$clearLastFoundDevice")
        scanSubscription?.dispose()
        if (clearLastFoundDevice) {
            scanResultSubject = BehaviorSubject.create()
        }
        clearFoundDevices()
    }

    /**
     * Builds the result from collected device data, always marked as TLS and as coming from a
     * Bluetooth scan.
     */
    private fun buildDiscoveryResult(deviceData: DeviceData): HomeApplianceDiscoveryResult {
        return HomeApplianceDiscoveryResult.Builder.getBuilder()
            .setIdentifier(deviceData.deviceIdentifier)
            .setVib(deviceData.deviceVIB)
            .setBrand(deviceData.deviceBrand)
            .setType(deviceData.deviceType)
            .setHaVersion(deviceData.deviceHaVersion)
            .setInfo(deviceData.deviceHaInfo)
            .setTls(true)
            .setBTScanResult(true)
            .build()
    }

    /**
     * The fallback observable is only built here and is used when a direct connection times out;
     * it connects with autoconnect and is cut off after 60 seconds, emitting CONNECTION_TIMEOUT
     * when it terminates.
     */
    private fun establishConnection(rxBleDevice: RxBleDevice): Observable<RxBleConnection> {
        val timeoutResult = rxBleDevice
            .establishConnection(true)
            .takeUntil(Observable.timer(60, TimeUnit.SECONDS))
            .doOnTerminate { notifyError(BluetoothViewCallbacks.Error.CONNECTION_TIMEOUT, null) }
        logger.info("BLE establishing direct connection")
        // A direct connection is tried first; errors are then sorted by type and disconnect state.
        val connectionObservable = rxBleDevice.establishConnection(false)
            .onErrorResumeNext(Function<Throwable, ObservableSource<out RxBleConnection>> {
                var result: Observable<RxBleConnection>
                when (it) {
                    is BleGattCallbackTimeoutException -> {
                        logger.info("BLE direct connection timeout, resume on autoconnect")
                        result = timeoutResult
                    }
                    is BleDisconnectedException ->
                        when (it.state) {
                            BluetoothGatt.GATT_SUCCESS -> {
                                logger.debug("BLE onErrorResumeNext BleDisconnectedException GATT_SUCCESS")
                                // A disconnect reporting GATT_SUCCESS ends the stream quietly
                                // instead of raising an error.
                                result = Observable.empty()
                            }
                            133 -> {
                                logger.info("BLE direct connection GATT ERROR wait for next scan result within scan timeout")
                                // For state 133 the whole client is rebuilt; its new scan can
                                // deliver the device again while connectDevice is still waiting on
                                // the subject.
                                restartClient()
                                result = Observable.empty()
                            }
                            else -> {
                                logger.error("BLE onErrorResumeNext BleDisconnectedException")
                                result = Observable.error(it)
                            }
                        }
                    else -> {
                        logger.error("BLE onErrorResumeNext other Error")
                        result = Observable.error(it)
                    }
                }
                result
            })
        return connectionObservable
    }

    @SuppressLint("DefaultLocale")
    private fun fillDiscoveryResult(discoveryResult: HomeApplianceDiscoveryResult, scanResult: ScanResult): String {
        val scanRecord = scanResult.scanRecord
        // Manufacturer record for company id 678; its first byte picks one of two layouts.
        val manufacturerSpecificData = scanRecord.getManufacturerSpecificData(678)
        var firstByte: Byte = 1
        if (manufacturerSpecificData != null && manufacturerSpecificData.isNotEmpty()) {
            firstByte = manufacturerSpecificData[0]
        }
        discoveryResult.isBTScanResult = true
        val address = scanResult.bleDevice.bluetoothDevice.address
        discoveryResult.mac = address.replace(":", "")
        discoveryResult.isTls = true
        // A missing or empty manufacturer record keeps firstByte at 1, so such devices are named
        // from the advertised device name alone.
        if (firstByte.toInt() == 1) {
            val ssid = scanRecord.deviceName
            val ssidSplit = ssid?.split(" ")
            // For a device name "abc 42" and MAC AA:BB:CC:DD:EE:FF this gives brand "abc", VIB
            // "42" and identifier "ABC-42-AABBCCDDEEFF"; with no space the VIB is empty, and with
            // no name the brand is the UNDEFINED mapping.
            discoveryResult.brand = ssidSplit?.get(0) ?: MappingUtilities.getString(ProductBrand.UNDEFINED)
            discoveryResult.vib = ssidSplit?.getOrNull(1) ?: ""
            discoveryResult.identifier = "${discoveryResult.brand.uppercase()}-${discoveryResult.vib}-${discoveryResult.mac}"
            discoveryResult.type = "Appliance"
            discoveryResult.isRegisterFlag = true

            discoveryResult.addresses = listOf()
            discoveryResult.haVersion = "0.0"
            discoveryResult.comVersion = "0"
        } else {
            // Bytes 1 to 3 (the end index is exclusive) are read as a brand code string;
            // isSupportedManufacturerData has already required more than FLAGS_IDX bytes for this
            // layout, so indices 4 and 5 exist.
            val brand = String(manufacturerSpecificData!!.copyOfRange(PAYLOAD_START_INDEX, PAYLOAD_END_INDEX))
            discoveryResult.brand = MappingUtilities.getString(ProductBrand.getProductBrand(brand))
            discoveryResult.vib = scanRecord.deviceName
            discoveryResult.identifier = "${discoveryResult.brand.uppercase()}-${discoveryResult.vib}-${discoveryResult.mac}"
            // Byte 4 is read unsigned, so 0xFF maps as 255 rather than -1.
            discoveryResult.type = MappingUtilities.getString(
                manufacturerSpecificData[PAYLOAD_END_INDEX].toInt() and 0xFF
            )
            // Bit 0x4 of the flags byte sets the register flag; a flags byte of 0x06 gives 0x06
            // and 0x4 = 4, so true.
            discoveryResult.isRegisterFlag = (manufacturerSpecificData[FLAGS_IDX].toInt() and 0x4) == 0x4

            discoveryResult.addresses = listOf()
            discoveryResult.haVersion = "0.0"
            discoveryResult.comVersion = "0"
        }
        return discoveryResult.identifier
    }

    /**
     * The change stream is built once and cached; each call prepends the passed client's current
     * state so a subscriber gets a value at once, and distinctUntilChanged suppresses repeated
     * states.
     */
    private fun getClientStateObservable(rxBleClient: RxBleClient): Observable<RxBleClient.State> {
        return (clientStateObservable
            ?: rxBleClient.observeStateChanges().distinctUntilChanged().also { clientStateObservable = it })
            .startWith(rxBleClient.state)
    }

    private fun handleBluetoothNotAvailable() {
        viewCallbacks?.showBTNotAvailable()
    }

    private fun handleBluetoothNotEnabled() {
        viewCallbacks?.onBluetoothNotEnabled()
    }

    /**
     * Status 1 from a GATT exception leads to a silent restart; any other status, and any other
     * exception type except the disconnect cases below, goes to the view as a communication error.
     */
    private fun handleCharacteristicError(throwable: Throwable) {
        logger.error("onCharacteristicsError error of type $throwable")
        when (throwable) {
            is BleGattException -> {
                logger.error("BleGattException status: ${throwable.status}")
                if (throwable.status != 1) {
                    notifyError(BluetoothViewCallbacks.Error.COMMUNICATION_ERROR, throwable)
                } else {
                    silentRestart(throwable)
                }
            }
            is BleDisconnectedException -> {
                when (throwable.state) {
                    BluetoothGatt.GATT_SUCCESS -> {
                        logger.trace("onCharacteristicsError disconnected GATT_SUCCESS")
                    }
                    -1 -> {
                        // State -1 is only reported when a GATT handle is still held; a null
                        // handle means refreshGatt has already run.
                        if (bluetoothGatt == null) {
                            // Gatt has been disposed already by restart client do nothing
                            logger.debug("onCharacteristicsError, silent restart ongoing ignore this error")
                        } else {
                            notifyError(BluetoothViewCallbacks.Error.COMMUNICATION_ERROR, throwable)
                        }
                    }
                    else -> {
                        notifyError(BluetoothViewCallbacks.Error.COMMUNICATION_ERROR, throwable)
                    }
                }
            }
            else -> notifyError(BluetoothViewCallbacks.Error.COMMUNICATION_ERROR, throwable)
        }
    }

    private fun handleClientReady() {
        logger.info("BLE connection perquisites are met")
        viewCallbacks?.onClientReady()
    }

    /**
     * Locks on deviceData so a value and its completeness check happen together; once complete,
     * the discovery result goes to the view, and again on every later value while the data stays
     * complete.
     */
    private fun addDeviceDataValue(characteristicUUID: String, value: String) {
        synchronized(deviceData) {
            deviceData.add(characteristicUUID, value)

            if (deviceData.isDeviceDataComplete()) {
                viewCallbacks?.onDiscoveryResult(buildDiscoveryResult(deviceData))
            }
        }
    }

    private fun notifyError(reason: BluetoothViewCallbacks.Error, throwable: Throwable?) {
        if (throwable != null) {
            logger.error("BT_DEBUG ERR: {}", throwable.message)
        }

        viewCallbacks?.onError(reason, throwable)
    }

    /**
     * Disconnect states and scan failure reasons are mapped to view error kinds; GATT_SUCCESS
     * disconnects are ignored, and unrecognised cases become CRITICAL_ERROR.
     */
    private fun handleScanError(throwable: Throwable) {
        when (throwable) {
            is BleDisconnectedException -> {
                logger.info("BleDisconnectedException error of type ${throwable.state}")
                when (throwable.state) {
                    BluetoothGatt.GATT_SUCCESS -> {
                    }
                    133 -> {
                        notifyError(BluetoothViewCallbacks.Error.GATT_ERROR, throwable)
                    }
                    21 -> {
                        notifyError(BluetoothViewCallbacks.Error.CONNECTION_BROKEN, throwable)
                    }
                    else -> {
                        notifyError(BluetoothViewCallbacks.Error.CRITICAL_ERROR, throwable)
                    }
                }
            }
            is BleScanException -> {
                when (throwable.reason) {
                    BleScanException.BLUETOOTH_DISABLED -> {
                        // Bluetooth or location being off is reported without the exception.
                        notifyError(BluetoothViewCallbacks.Error.BLUETOOTH_DISABLED, null)
                    }
                    BleScanException.LOCATION_SERVICES_DISABLED -> {
                        notifyError(BluetoothViewCallbacks.Error.LOCATION_DISABLED, null)
                    }
                    else -> {
                        notifyError(BluetoothViewCallbacks.Error.CRITICAL_ERROR, throwable)
                    }
                }
            }
            else -> {
                notifyError(BluetoothViewCallbacks.Error.CRITICAL_ERROR, throwable)
            }
        }
    }

    private fun handleLocationPermissionNotGranted() {
        viewCallbacks?.onLocationPermissionNotGranted()
    }

    private fun handleLocationServiceNotEnabled() {
        viewCallbacks?.onLocationServiceNotEnabled()
    }

    /**
     * Only acts while a consumer is registered with the proxy; otherwise every stored device is
     * reported removed and forgotten.
     */
    private fun handleScanResult(scanResult: ScanResult) {
        val bleDevice = scanResult.bleDevice.bluetoothDevice
        logger.info("BLE found device ${bleDevice.name}")

        val discoveryResult = HomeApplianceDiscoveryResult()
        val identifier = fillDiscoveryResult(discoveryResult, scanResult)

        if (CommunicationProxy.getInstance().isConsumerRegistered()) {
            if (foundDevices.containsKey(identifier)) {
                val newDiscoveryResult = HomeApplianceDiscoveryResult()
                // The stored scan result is re-parsed so the update is sent only when the new
                // result compares unequal to the old one.
                fillDiscoveryResult(newDiscoveryResult, foundDevices.getValue(identifier).first)
                if (discoveryResult != newDiscoveryResult) {
                    CommunicationProxy.getInstance().updateDiscoveryResult(discoveryResult)
                }

                // Cancels the previous expiry timer so each new sighting restarts the countdown.
                foundDevices.get(identifier)?.second?.dispose()
            } else {
                CommunicationProxy.getInstance().newDiscoveryResult(discoveryResult)
            }
            // A device not seen again within APPLIANCE_SCAN_TIMEOUT_SECONDS (10) is removed from
            // the map and reported gone; the removal runs on the main thread.
            val scanApplianceTimeout = Observable.timer(APPLIANCE_SCAN_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    logger.debug("BLE scanApplianceTimeout for $identifier")
                    foundDevices.remove(identifier)
                    CommunicationProxy.getInstance().removeDiscoveryResult(discoveryResult)
                }
            foundDevices[identifier] = Pair(scanResult, scanApplianceTimeout)
            // Publishing here is what lets a waiting connectDevice react to this sighting.
            scanResultSubject.onNext(Pair(identifier, scanResult))
        } else
            clearFoundDevices()
    }

    /**
     * Asks the held GATT handle to refresh its cache and rediscover services; the handle is
     * cleared in every case, so later errors and silent restarts see the restart as in progress.
     */
    private fun refreshGatt() {
        try {
            val gatt = bluetoothGatt
            if (gatt != null) {
                // refresh() is not public, so it is called by reflection
                val method = gatt.javaClass.getDeclaredMethod("refresh")
                val refreshResponse = method.invoke(gatt)
                val discoverServicesResponse: Boolean = gatt.discoverServices()
                logger.info(
                    "refreshBluetoothGattDevice refresh() method " +
                        "refreshResponse:$refreshResponse discoverServicesResponse:$discoverServicesResponse"
                )
            }
        } catch (e: Exception) {
            logger.warn("refreshBluetoothGattDevice exception:$e")
        } finally {
            bluetoothGatt = null
        }
    }

    /**
     * Does nothing before initialize or after dispose. Order matters: pending characteristic work
     * is cancelled, waiting connections get the null pair, the scanner and found devices are
     * cleared, and only then is a new client created and scanning restarted.
     */
    private fun restartClient() {
        context?.let {
            logger.debug("restartOngoingRxBleClient")
            subscriptions.forEach { disposable -> disposable.dispose() }
            subscriptions.clear()
            scanResultSubject.onNext(Pair(null, null))
            closeScanner(false)
            clientStateSubscription?.dispose()
            val rxBleClient: RxBleClient = RxBleClient.create(it)
            clientStateSubscription = getClientStateObservable(rxBleClient)
                .subscribe { clientState -> handleClientState(clientState) }
            this.rxBleClient = rxBleClient
            findDevice()
        }
    }

    /**
     * The counter is read before it increments, so calls seeing 0, 1 and 2 refresh the GATT and
     * the one seeing 3 reports the error. Clearing rxBleConnection makes pending characteristic
     * callbacks take the restart path.
     */
    private fun silentRestart(throwable: Throwable) {
        if (bluetoothGatt != null) {
            if (silentRestartCount++ >= 3) {
                logger.warn("silentRestart done too many times without result, throw Error")
                notifyError(BluetoothViewCallbacks.Error.COMMUNICATION_ERROR, throwable)
            } else {
                logger.info("silentRestart")
                rxBleConnection = null
                refreshGatt()
            }
        } else {
            logger.info("silentRestart ongoing ignore this request")
        }
    }

    @Throws(Exception::class)
    private fun startScanning(): Observable<ScanResult> {
        // Each READY state switches to a fresh scan and drops the previous one; the state stream
        // is cut after 120 seconds, when SCAN_TIMEOUT is reported.
        return rxBleClient?.let { client ->
            getClientStateObservable(client)
                .filter { state -> state == RxBleClient.State.READY }
                .takeUntil(Observable.timer(120, TimeUnit.SECONDS))
                .doOnTerminate { notifyError(BluetoothViewCallbacks.Error.SCAN_TIMEOUT, null) }
                .switchMap {
                    client.scanBleDevices(scanSettings)
                        .filter { result -> isSupportedManufacturerData(result.scanRecord.manufacturerSpecificData.get(678)) }
                }
        } ?: throw Exception(CLIENT_WAS_NOT_INITIALIZED_MSG)
    }

    /**
     * A first byte of 1 is accepted at any length; any other layout needs more than FLAGS_IDX
     * bytes so fillDiscoveryResult can read bytes 4 and 5.
     */
    private fun isSupportedManufacturerData(data: ByteArray?): Boolean {
        if (data == null || data.isEmpty()) {
            return false
        }
        return data[0].toInt() == 1 || data.size > FLAGS_IDX
    }

    /**
     * Returns false and reports CONNECTION_DEVICE_LOST when the device has already expired from
     * the scan list; otherwise the connection starts asynchronously and true is returned.
     */
    override fun connectDevice(identifier: String): Boolean {
        if (!foundDevices.containsKey(identifier)) {
            logger.warn("trying to connectDevice: $identifier that was already removed from scan result list")
            notifyError(BluetoothViewCallbacks.Error.CONNECTION_DEVICE_LOST, null)
            return false
        }

        // skip(1) drops the replayed last sighting so the connection uses a fresh scan result;
        // switchMap cancels any attempt in progress whenever a new pair arrives, and a
        // non-matching or null pair leaves nothing running.
        connectionDisposable = scanResultSubject.skip(1).switchMap {
            if (identifier == it.first) {
                logger.info("trying to connectDevice to last matching scanResult with identifier $identifier")
                it.second?.bleDevice?.let { rxDevice -> establishConnection(rxDevice).observeOn(AndroidSchedulers.mainThread()) } ?: Observable.empty()
            } else {
                logger.warn("trying to connectDevice found not matching device with identifier: $identifier")
                Observable.empty()
            }
        }.subscribe(
            { rxBleConnection ->

                this.rxBleConnection = rxBleConnection
                if (rxBleConnection != null) {
                    // find the BluetoothGatt held by the connection
                    try {
                        // Takes the first declared field of the connection that holds a
                        // BluetoothGatt; if none is found the handle stays as it was.
                        for (field in rxBleConnection.javaClass.getDeclaredFields()) {
                            field.setAccessible(true)
                            val gatt = field[rxBleConnection]
                            if (gatt is BluetoothGatt) {
                                bluetoothGatt = gatt
                                logger.trace("BLE connection established bluetoothGatt:$bluetoothGatt")
                                break
                            }
                        }
                    } catch (e: Exception) {
                        logger.warn("BLE connection established get bluetoothGatt exception:$e")
                    }
                }

                logger.info("BLE connection established")
                this.rxBleConnection?.discoverServices()
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                        {
                            logger.info("BLE services discovered")
                            // After service discovery, stale device data is cleared and scanning
                            // stops while keeping the subject, before the proxy is told the
                            // channel is open.
                            deviceData.clearData()
                            closeScanner(false)
                            CommunicationProxy.getInstance().btChannelDidConnect(identifier)
                        }, { throwable ->
                            handleScanError(throwable)
                        }
                    )
            }, { throwable ->
                handleScanError(throwable)
            }
        )
        return true
    }

    /**
     * Tears everything down and clears all references, so initialize must run again before
     * scanning; the proxy hears of the disconnect only when an identifier is given.
     */
    override fun dispose(identifier: String?) {
        closeScanner(true)
        subscriptions.forEach { disposable ->
            disposable.dispose()
        }
        subscriptions.clear()
        connectionDisposable?.dispose()
        deviceData.clearData()
        clientStateSubscription?.dispose()
        // Clearing the cache lets the next initialize build a state stream from its new client.
        clientStateObservable = null
        viewCallbacks = null
        rxBleConnection = null
        bluetoothGatt = null
        rxBleClient = null
        context = null
        silentRestartCount = 0
        logger.debug("BLE client disposed")
        if (identifier != null) {
            CommunicationProxy.getInstance().btChannelDidDisconnect(identifier)
        }
    }

    /**
     * Throws when initialize has not run or dispose has cleared the context. Any running scan is
     * cancelled first so only one scan subscription exists.
     */
    override fun findDevice() {
        if (context == null) {
            throw Exception(NOT_INITIALIZED_MSG)
        }
        scanSubscription?.also {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        logger.info("BLE started scanning for device")
        scanSubscription = startScanning()
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Scan results are dropped while a connection subscription is live and a
                // connection exists, so sightings only flow before connecting or once that
                // connection is gone.
                val connectionDisposable = connectionDisposable
                connectionDisposable == null || connectionDisposable.isDisposed || rxBleConnection == null
            }
            .subscribe(
                { scanResult -> handleScanResult(scanResult) },
                { throwable -> handleScanError(throwable) }
            )
    }

    /**
     * Runs only while no client exists, so repeat calls are ignored until dispose. setErrorHandler
     * replaces the RxJava error handler for the whole process.
     */
    override fun initialize(context: Context) {
        if (rxBleClient == null) {
            RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler())
            this.context = context
            logger.debug("BLE client initialized")
            RxBleClient.updateLogOptions(
                LogOptions.Builder()
                    .setLogLevel(5)
                    .setMacAddressLogSetting(2)
                    .setUuidsLogSetting(2)
                    .setLogger { priority: Int, tag: String, message: String? ->
                        when (priority) {
                            // Android log priorities are forwarded to the matching logger level;
                            // any other priority is dropped.
                            Log.VERBOSE -> logger.trace("$tag message: $message")
                            Log.DEBUG -> logger.debug("$tag message: $message")
                            Log.INFO -> logger.info("$tag message: $message")
                            Log.WARN -> logger.warn("$tag message: $message")
                            Log.ERROR -> logger.error("$tag message: $message")
                        }
                    }
                    .build()
            )

            val rxBleClient = RxBleClient.create(context)
            clientStateSubscription = getClientStateObservable(rxBleClient)
                .subscribe { clientState -> handleClientState(clientState) }
            this.rxBleClient = rxBleClient
        }
    }

    /**
     * Returns false without a connection. Notification setup emits one inner stream of values,
     * which flatMap unwraps; each value is decoded and sent to the proxy as JSON.
     */
    override fun observeCharacteristic(identifier: String, characteristicUUID: String): Boolean {
        rxBleConnection?.let {
            logger.info("observe start $characteristicUUID on $identifier")
            val disposable = it.setupNotification(UUID.fromString(characteristicUUID))
                .flatMap { item -> item }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        if (rxBleConnection == null) {
                            logger.info("observe ignored due to restart required on $identifier")
                            CommunicationProxy.getInstance().btChannelError(identifier, "")
                            restartClient()
                        } else {
                            logger.info("observe result for $characteristicUUID ${PayloadHelper.decodeCharacteristic(characteristicUUID, data)} on $identifier")
                            val characteristicPayloadAsString = PayloadHelper.decodeCharacteristic(characteristicUUID, data)
                            CommunicationProxy.getInstance().btChannelDidReceive(identifier, PayloadHelper.wrapToJson(characteristicUUID, characteristicPayloadAsString, data.size))
                        }
                    }, { throwable ->
                        handleCharacteristicError(throwable)
                    }
                )
            subscriptions.add(disposable)
            return true
        }
        return false
    }

    /**
     * Device-data characteristics go into deviceData for the discovery result; all others are
     * decoded and passed to the proxy as JSON. Returns false without a connection.
     */
    override fun readCharacteristic(identifier: String, characteristicUUID: String): Boolean {
        logger.info("read start $characteristicUUID on $identifier")
        rxBleConnection?.let {
            val disposable = it.readCharacteristic(UUID.fromString(characteristicUUID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        if (rxBleConnection == null) {
                            logger.info("read ignored due to restart required on $identifier")
                            CommunicationProxy.getInstance().btChannelError(identifier, "")
                            restartClient()
                        } else {
                            logger.info("read end $characteristicUUID \nBT_DEBUG result : ${PayloadHelper.decodeCharacteristic(characteristicUUID, data)} on $identifier")
                            if (deviceData.isDeviceData(characteristicUUID)) {
                                addDeviceDataValue(characteristicUUID, PayloadHelper.decodeCharacteristic(characteristicUUID, data))
                            } else {
                                val characteristicPayloadAsString = PayloadHelper.decodeCharacteristic(characteristicUUID, data)
                                CommunicationProxy.getInstance().btChannelDidReceive(identifier, PayloadHelper.wrapToJson(characteristicUUID, characteristicPayloadAsString, data.size))
                            }
                        }
                    },
                    { throwable ->
                        handleCharacteristicError(throwable)
                    }
                )
            subscriptions.add(disposable)
            return true
        }
        return false
    }

    /**
     * The current client state is applied at once, so new callbacks learn of missing permissions
     * or disabled Bluetooth without waiting for a change.
     */
    override fun registerBluetoothViewCallbacks(viewCallbacks: BluetoothViewCallbacks) {
        this.viewCallbacks = viewCallbacks
        rxBleClient?.let {
            handleClientState(it.state)
        }
    }

    /**
     * Skipped before initialize; closing with true also stops the last sighting from being
     * replayed.
     */
    override fun stopScanning() {
        if (context != null) {
            closeScanner(true)
        }
    }

    /**
     * The string value is encoded per characteristic before writing; on success the written bytes
     * are only logged. Returns false without a connection.
     */
    override fun writeCharacteristic(identifier: String, characteristicUUID: String, characteristicValue: String): Boolean {
        logger.info("write $characteristicValue to $characteristicUUID on $identifier")
        rxBleConnection?.let {
            val disposable = it.writeCharacteristic(UUID.fromString(characteristicUUID), PayloadHelper.encodeCharacteristic(characteristicUUID, characteristicValue))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        if (rxBleConnection == null) {
                            logger.info("write ignored due to restart required on $identifier")
                            CommunicationProxy.getInstance().btChannelError(identifier, "")
                            restartClient()
                        } else {
                            logger.info("write end $characteristicUUID (${PayloadHelper.decodeCharacteristic(characteristicUUID, data)}) on $identifier")
                        }
                    },
                    { throwable ->
                        handleCharacteristicError(throwable)
                    }
                )
            subscriptions.add(disposable)
            return true
        }
        return false
    }

    private companion object {
        /**
         * Byte offsets in the manufacturer record: bytes 1 to 3 hold the brand code, byte 4 the
         * type and byte 5 the flags.
         */
        private const val PAYLOAD_START_INDEX = 1
        private const val PAYLOAD_END_INDEX = 4
        private const val FLAGS_IDX = 5
        private const val CONSTANT_SIX = 6
        private const val CONSTANT_FOURTEEN = 14
        private const val CLIENT_WAS_NOT_INITIALIZED_MSG = "Bluetooth Client have not been initialized."
        private const val NOT_INITIALIZED_MSG = "Bluetooth client has not been initialized."
        private const val APPLIANCE_SCAN_TIMEOUT_SECONDS: Long = 10
    }
}
