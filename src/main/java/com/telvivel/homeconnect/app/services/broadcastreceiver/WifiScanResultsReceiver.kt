/*
 * Passes the current Wi-Fi scan results to a callback given by the registering code. It only does
 * so for broadcasts that report updated results.
 */
package com.telvivel.homeconnect.app.services.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

class WifiScanResultsReceiver(val result: (networks: List<ScanResult>) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A false or missing results-updated flag means no new scan completed, so the callback is
        // not called.
        if (intent == null || !intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) return
        // A missing context or Wi-Fi service, or a null result list, also skips the callback
        // silently.
        val manager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        manager?.scanResults?.let {
            getLoggerFor(this).verbose("ScanResult list receiver of size: ${it.size}")
            result(it)
        }
    }
}
