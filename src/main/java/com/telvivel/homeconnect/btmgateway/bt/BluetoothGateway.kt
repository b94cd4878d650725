/*
 * Adds an initialize/destroy lifecycle, bound to an Android Context, on top of BtClient.
 */
package com.telvivel.homeconnect.btmgateway.bt

import android.content.Context

interface BluetoothGateway : BtClient {
    fun destroy()
    fun initialize(context: Context)
}
