/*
 * Shares one nullable RxBleClient process-wide; BtBackgroundClient creates and clears it.
 */
package com.telvivel.homeconnect.btmgateway.bt

import com.polidea.rxandroidble2.RxBleClient

object BleClientHolder {
    private const val manufacturerId = 678
    private const val debugFlag = false
    var client:
            RxBleClient? = null
}
