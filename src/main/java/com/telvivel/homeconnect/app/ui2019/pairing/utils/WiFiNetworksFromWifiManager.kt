/*
 * Supplies the Wi-Fi network names and signal levels that pairing screens offer, publishing the
 * list into a BaseProperty. start picks a source: below Android Q without continuous scanning it
 * reads the saved network configurations once. Otherwise it registers a WifiScanResultsReceiver,
 * starts a scan and publishes an immediate list that the receiver replaces when results arrive.
 * Both sources can drop the network named HomeConnect, collapse duplicate SSIDs and append a
 * manual-input entry with level -1. receiverRegistered and scanResultsReceiver are changed under
 * synchronized(this); stop, or a result when scanning is not continuous, unregisters the receiver.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.utils

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.util.Pair
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.broadcastreceiver.WifiScanResultsReceiver
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import ma.bindings.property.BaseProperty

@Marker
class WiFiNetworksFromWifiManager(
    private val activity: Context,
    resourceHelper: ResourceHelper,
    private val wifiManager: WifiManager
) {

    private val manualInputLabel =
        resourceHelper.getString(R.string.sap_networkdata_manualinput_label)

    /**
     * Keeps a second receiver from being registered while one is active.
     */
    private var receiverRegistered = false
    private var scanResultsReceiver: WifiScanResultsReceiver? = null

    private fun buildConfiguredNetworks(
        filterHomeConnect: Boolean,
        addManual: Boolean
    ): List<Pair<String, Int>> {
        // From Android Q on, saved configurations are not read, so this yields only the optional
        // manual entry.
        val res: List<Pair<String, Int>> = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // A null configuredNetworks list gives an empty result instead of failing.
            wifiManager.configuredNetworks?.let {
                val wiFiConfigurations = if (filterHomeConnect) {
                    it.filter { wiFiConfiguration ->
                        "HomeConnect" != StringUtils.stripQuotes(
                            wiFiConfiguration.SSID
                        )
                    }
                } else {
                    it
                }
                wiFiConfigurations.deduplicateBySsid()
            } ?: emptyList()
        } else {
            emptyList()
        }
        val list = res.toMutableList()
        if (addManual) {
            // Level -1 marks the manual entry; configured networks use the same value because they
            // carry no signal level.
            list.add(Pair(manualInputLabel, -1))
        }
        return list
    }

    private fun buildScanNetworks(
        res: List<ScanResult>,
        filterHomeConnect: Boolean,
        addManual: Boolean
    ): List<Pair<String, Int>> {
        val scanResultList = if (filterHomeConnect) {
            res.filter {
                "HomeConnect" != StringUtils.stripQuotes(
                    it.SSID
                )
            }
        } else {
            res
        }
        val list = scanResultList.deduplicateBySsid().toMutableList()
        if (addManual) {
            list.add(Pair(manualInputLabel, -1))
        }
        return list
    }

    /**
     * Keys a LinkedHashMap by SSID with quotes stripped, so a repeated SSID keeps its first
     * position but takes the last level. Example: Home -60, Office -70, Home -50 gives Home -50,
     * Office -70. ScanResult entries keep their level, WifiConfiguration entries get -1, and
     * entries whose stripped SSID is null are dropped.
     */
    private fun List<*>.deduplicateBySsid(): List<Pair<String, Int>> {
        val map: MutableMap < String?, Int > = LinkedHashMap()
        for (toD in this) {
            val (ssid, level) = when (toD) {
                is ScanResult ->
                    kotlin.Pair(StringUtils.stripQuotes(toD.SSID), toD.level)
                is WifiConfiguration ->
                    kotlin.Pair(StringUtils.stripQuotes(toD.SSID), -1)
                else -> kotlin.Pair(StringUtils.stripQuotes(null), -1)
            }
            map[ssid] = level
        }

        return map.mapNotNull { e ->
            e.key?.let {
                Pair(it, e.value)
            }
        }
    }

    private fun requestUpdateAndGetWiFiListForAndroidQ(
        wifiNetworks: BaseProperty<List<Pair<String, Int>>>,
        filterHomeConnect: Boolean,
        addManual: Boolean,
        continuousScanning: Boolean
    ): List<Pair<String, Int>> {
        if (!receiverRegistered) {
            // The listener captures the arguments of the call that registers it; later calls made
            // while it stays registered keep using those values.
            val wifiListResultListener = { scanResultList: List<ScanResult> ->

                // If the app no longer wants to do WiFi scanning, unregister.
                if (!continuousScanning) {
                    unregisterScanReceiver()
                }
                wifiNetworks.set(buildScanNetworks(scanResultList, filterHomeConnect, addManual))
            }

            // Guards the receiver fields shared with unregisterScanReceiver, which the listener
            // can call from the broadcast.
            synchronized(this) {
                val receiver = WifiScanResultsReceiver(wifiListResultListener)
                scanResultsReceiver = receiver
                activity.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
                receiverRegistered = true
            }
        }

        val startScanSuccessful = wifiManager.startScan()
        getLoggerFor(this).debug("requestUpdateAndGetWiFiListForAndroidQ startScan successful? $startScanSuccessful")

        // When the scan started, the receiver publishes the real list later, so only a placeholder
        // is returned here; when it failed, the last cached scanResults are used at once.
        return if (startScanSuccessful) {
            // Below Q with continuous scanning, start with the configured networks
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && continuousScanning) {
                buildConfiguredNetworks(filterHomeConnect, addManual)
            } else {
                emptyList()
            }
        } else {
            val scanResultList = wifiManager.scanResults
            buildScanNetworks(scanResultList, filterHomeConnect, addManual)
        }
    }

    private fun unregisterScanReceiver() {
        synchronized(this) {
            if (receiverRegistered) {
                scanResultsReceiver?.let {
                    // The flag and field are cleared even when unregisterReceiver throws, so a
                    // later start can register again.
                    receiverRegistered = false
                    try {
                        activity.unregisterReceiver(it)
                    } catch (ex: IllegalArgumentException) {
                        // IllegalArgumentException is thrown when the receiver is not registered
                        // with the context; it is logged and otherwise ignored.
                        getLoggerFor(this).error("unregisterWiFiScanResultBroadcastReceiver unregisterReceiver ${ex.toString()}")
                    }
                    scanResultsReceiver = null
                }
            }
        }
    }

    /**
     * Start WiFiManager interactions:
     * Decide if to start a wifi scan (SDK 29+ or continuous scanning) or just get the configured networks (below SDK 29)
     */
    @JvmOverloads
    fun start(
        wifiNetworks: BaseProperty<List<Pair<String, Int>>>,
        filterHomeConnect: Boolean = true,
        addManual: Boolean = true,
        continuousScanning: Boolean = false
    ) {
        // Continuous scanning forces the scan path even below Android Q; otherwise only Android Q
        // and above scan.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !continuousScanning) {
            wifiNetworks.set(buildConfiguredNetworks(filterHomeConnect, addManual))
        } else {
            // The value set here may be empty or a fallback; with a started scan, the receiver
            // sets wifiNetworks again when results arrive.
            wifiNetworks.set(
                requestUpdateAndGetWiFiListForAndroidQ(wifiNetworks, filterHomeConnect, addManual, continuousScanning)
            )
        }
    }

    /**
     * Unregisters any active scan receiver; calling it with none registered does nothing.
     */
    fun stop() {
        unregisterScanReceiver()
    }

}
