/*
 * Wraps platform and static helper calls used in pairing, such as reading the SDK level, building
 * intents and Wi-Fi objects, checking permissions and cleaning SSIDs, behind open instance
 * methods. Each method only delegates and keeps no state, so a subclass can override any one of
 * them without changing the others.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiConfiguration
import android.os.Build
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.DeviceNetworkUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.StringUtils

@Marker
open class PairingSystemAccess {

    open fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    open fun createWifiSettingsIntent(): Intent {
        return DeviceNetworkUtils.wifiSettingsIntent()
    }

    open fun createAppInternalError(internalErrorCode: InternalErrorCode, resourceHelper: ResourceHelper): Error {
        return Error.of(internalErrorCode, resourceHelper)
    }

    open fun createIntentFilter(action: String): IntentFilter {
        return IntentFilter(action)
    }

    open fun createWifiConfiguration(): WifiConfiguration {
        return WifiConfiguration()
    }

    /**
     * checkApi defaults to false and is passed straight to hasRequiredPermissions; the result is
     * that helper's answer with no extra logic added here.
     */
    open fun pairingUtilsIsReadSSIDPermissionGranted(context: Context, checkApi: Boolean = false): Boolean {
        return hasRequiredPermissions(context, checkApi)
    }

    open fun formatSsid(ssid: String?): String? {
        return StringUtils.stripQuotes(ssid)
    }
}
