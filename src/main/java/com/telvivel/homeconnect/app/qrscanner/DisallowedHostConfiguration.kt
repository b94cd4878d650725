package com.telvivel.homeconnect.app.qrscanner

import androidx.annotation.StringRes

/**
 * Custom host specification for QR code scanner.
 *
 * Provide a custom error message for rejection of scanned codes from a wrong host with a list of valid hosts.
 *
 * @property errorMessageId Resource ID for the custom title of disallowed host rejection error.
 * @property allowedQrScanHosts List of scan hosts, that should not be rejected.
 */
data class DisallowedHostConfiguration(
    @StringRes val errorMessageId: Int,
    val allowedQrScanHosts: List<String>
)
