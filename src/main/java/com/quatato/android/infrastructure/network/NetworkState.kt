/*
 * Immutable connectivity snapshot, and both flags start out false.
 */
package com.quatato.android.infrastructure.network

data class NetworkState(val hasWifi: Boolean = false, val hasInternet: Boolean = false)
