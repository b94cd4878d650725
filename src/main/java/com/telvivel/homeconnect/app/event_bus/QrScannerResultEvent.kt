/*
 * Data-class Event whose fields all default: no uri, no scan id, not cancelled.
 */
package com.telvivel.homeconnect.app.event_bus

import android.net.Uri

data class QrScannerResultEvent(
    val uri: Uri? = null,
    val scanCancelled: Boolean = false,
    val scanId: String? = null
) : Event
