/*
 * Thin pass-through for the pairing screens: Bluetooth teardown and callback registration go to
 * the CommunicationProxy singleton, and SSID quote stripping goes to StringUtils.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks

@Marker
class BluetoothConnectionManager {

    fun disconnect() {
        CommunicationProxy.getInstance().destroyBTClient()
    }

    fun registerBluetoothCallbacks(viewCallbacks: BluetoothViewCallbacks) {
        CommunicationProxy.getInstance().registerBluetoothViewCallbacks(viewCallbacks)
    }

    /**
     * The result is nullable, so callers must handle a null SSID.
     */
    fun escapeSsid(ssid: String?): String? {
        return StringUtils.stripQuotes(ssid)
    }
}
