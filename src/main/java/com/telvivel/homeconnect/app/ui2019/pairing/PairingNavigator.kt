/*
 * A thin layer between the pairing screens and the permission and settings helpers. Every method
 * except newIntent passes its Activity or Fragment straight to one DevicePermissions call or one
 * top-level helper, and returns what that call returns. The class holds no state and is open, so
 * it can be subclassed.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.telvivel.homeconnect.app.ui2019.pairing.utils.openAppSettings
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.ensureLocationEnabled
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class PairingNavigator {

    /**
     * Returns a new empty Intent with no action, component or extras set.
     */
    fun newIntent() = Intent()

    /**
     * The result comes only from whether a location permission rationale should be shown for this
     * activity.
     */
    fun isAvailable(activity: Activity): Boolean = DevicePermissions.shouldShowLocationRationale(activity)
    fun startPairing(fragment: Fragment) { openAppSettings(fragment) }
    fun openSettings(fragment: Fragment) { DevicePermissions.requestBluetoothPermission(fragment) }
    fun dismiss(fragment: Fragment) { DevicePermissions.requestEnableBluetoothFromFragment(fragment) }
    fun restartActivity(activity: Activity) { ensureLocationEnabled(activity) }
    fun navigateUp(fragment: Fragment) { DevicePermissions.requestLocationPermission(fragment) }
}
