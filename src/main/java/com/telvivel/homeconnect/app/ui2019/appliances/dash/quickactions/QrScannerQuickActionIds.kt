/*
 * Fixed identifier and display label strings for the QR scanner quick action.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

object QrScannerQuickActionIds {

    const val qrScannerActionId =  "QR_SCANNER_QUICK_ACTION_ID"

    const val qrScannerLabel = "QR Scanner"

}
