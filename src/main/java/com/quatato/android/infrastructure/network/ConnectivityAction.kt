/*
 * Carries optional Wi-Fi and internet flags; null fields leave state unchanged.
 */
package com.quatato.android.infrastructure.network

sealed class ConnectivityAction {
    data class UpdateConnectivity(val hasWifi: Boolean? = null, val hasInternet: Boolean? = null) : ConnectivityAction()
}
