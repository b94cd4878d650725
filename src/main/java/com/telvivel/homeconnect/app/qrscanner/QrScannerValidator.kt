/*
 * Decides whether a scanned URI is acceptable and how a rejection is reported, through a tracking
 * action, optional tracking context and a message string resource. Being Serializable lets it be
 * passed as a navigation argument. The shared default accepts only URIs that NotificationUris
 * treats as home connect URIs, and it attaches an empty context.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.net.Uri
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.notifications.NotificationUris
import java.io.Serializable

interface QrScannerValidator : Serializable {
    companion object {
        fun getDefault(): QrScannerValidator = defaultValidator

        private val defaultValidator = object : QrScannerValidator {
            override fun getErrorTrackingContextData(uri: Uri?): Map<String, Any?> = emptyMap()
            override fun isValidQRLink(uri: Uri?) = NotificationUris.isHomeConnectUri(uri)
            override fun getErrorTrackingAction(uri: Uri?) = "QRScanner.Result.QRCodeNotValid"
            override fun getInvalidMessageId(uri: Uri?) = R.string.qrscanner_content_not_related_to_homeconnect
        }
    }

    fun isValidQRLink(uri: Uri?): Boolean

    /**
     * A nullable result allows a validator to supply no context data at all.
     */
    fun getErrorTrackingContextData(uri: Uri?): Map<String, Any?>?

    fun getErrorTrackingAction(uri: Uri?): String

    fun getInvalidMessageId(uri: Uri?): Int
}
