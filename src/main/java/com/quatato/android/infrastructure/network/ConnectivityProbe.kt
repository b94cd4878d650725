/*
 * Lets callers ask about connectivity, overall or over Wi-Fi only.
 */
package com.quatato.android.infrastructure.network

interface ConnectivityProbe {
    fun isConnected(): Boolean
    fun isWifiConnected(): Boolean
}
