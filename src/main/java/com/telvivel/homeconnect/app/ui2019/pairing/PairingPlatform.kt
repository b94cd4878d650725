/*
 * Gathers the platform calls the pairing code needs, such as singletons, static helpers and
 * framework constructors, behind open methods of one stateless class. Because the class and every
 * method are open, a subclass can replace any single call while the rest still reach the real
 * platform. With no fields, the calls may come in any order.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Intent
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.os.Build
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils
import com.telvivel.homeconnect.app.widgets.SetupContactDataAlertView
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import com.telvivel.homeconnect.hcpservice.WifiSettings
import com.telvivel.homeconnect.hcpservice.bluetooth.BluetoothViewCallbacks

/**
 * A convenience class that specifies wrappers for all platform specific components
 * and methods required in the Pairing module.
 */
@Marker
open class PairingPlatform {

    /**
     * Goes through the CommunicationProxy singleton, so it acts on the shared Bluetooth client
     * rather than on anything owned by this object.
     */
    open fun destroyBluetoothClient() {
        CommunicationProxy.getInstance().destroyBTClient()
    }

    open fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    open fun createWifiSettingsIntent(): Intent {
        return DeviceNetworkUtils.wifiSettingsIntent()
    }

    open fun createInternalError(internalErrorCode: InternalErrorCode, resourceHelper: ResourceHelper): Error {
        return Error.of(internalErrorCode, resourceHelper)
    }

    /**
     * Returns a new builder on each call, so callers can configure it without affecting one
     * another.
     */
    open fun createNetworkRequestBuilder(): NetworkRequest.Builder {
        return NetworkRequest.Builder()
    }

    open fun createContactDataAlertView(): SetupContactDataAlertView.Builder {
        return SetupContactDataAlertView.Builder()
    }

    open fun createWifiConfiguration(): WifiConfiguration {
        return WifiConfiguration()
    }

    /**
     * The SSID and password are passed as given; sanitizeSsid is not applied here, and either
     * address may be null.
     */
    open fun createWifiSettings(ssid: String, password: String, ipv4Address: NetworkAddress?, ipv6Address: NetworkAddress?): WifiSettings {
        return WifiSettings(0, ssid, password, ipv4Address, ipv6Address)
    }

    open fun registerBluetoothViewCallbacks(viewCallbacks: BluetoothViewCallbacks) {
        CommunicationProxy.getInstance().registerBluetoothViewCallbacks(viewCallbacks)
    }

    /**
     * Accepts null so a missing SSID can be handed straight to StringUtils.stripQuotes.
     */
    open fun sanitizeSsid(ssid: String?): String? {
        return StringUtils.stripQuotes(ssid)
    }
}
