/*
 * Wraps the Android calls that check and request the Bluetooth and fine-location permissions, and
 * that ask the user to turn Bluetooth on. The checks take a Context, Activity or Fragment and
 * return at once. The requests go through a Fragment or Activity, so their outcome arrives later
 * in that component's permission or activity-result callback, tagged with one of the two request
 * codes.
 */
package com.telvivel.homeconnect.app.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object DevicePermissions {

    /**
     * Used both for the Bluetooth permission request and for the enable-Bluetooth intent; callers
     * tell them apart by which callback receives the code, onRequestPermissionsResult or
     * onActivityResult.
     */
    const val BLUETOOTH_REQUEST_CODE = 420
    const val LOCATION_REQUEST_CODE = 421

    private fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True when the permission is not granted and the system would show no rationale, which is
     * also the case before the permission has ever been requested.
     */
    private fun isPermissionDeniedPermanently(activity: Activity, permission: String): Boolean {
        return !hasPermission(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    // bluetooth

    fun getBluetoothEnabled(): Boolean? {
        // Null when the device has no Bluetooth adapter, so callers must handle three states: on,
        // off and absent.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled
    }

    fun hasBluetoothPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.BLUETOOTH)
    }

    fun requestBluetoothPermission(fragment: Fragment) {
        fragment.requestPermissions(arrayOf(Manifest.permission.BLUETOOTH), BLUETOOTH_REQUEST_CODE)
    }

    fun requestEnableBluetooth(activity: Activity) {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(intent, BLUETOOTH_REQUEST_CODE)
    }

    fun requestEnableBluetoothFromFragment(fragment: Fragment) {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        fragment.startActivityForResult(intent, BLUETOOTH_REQUEST_CODE)
    }

    // location

    fun isLocationEnabled(context: Context): Boolean {
        // Below Android P this reads the secure LOCATION_MODE setting; from P on it maps
        // LocationManager.isLocationEnabled to a mode value, so both paths share the final
        // comparison against LOCATION_MODE_OFF.
        val locationMode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
        } else {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (lm.isLocationEnabled) {
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
            } else {
                Settings.Secure.LOCATION_MODE_OFF
            }
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    fun hasLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun shouldShowLocationRationale(activity: Activity): Boolean {
        return isPermissionDeniedPermanently(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun requestLocationPermission(fragment: Fragment) {
        fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
    }

    fun shouldShowBluetoothRationale(fragment: Fragment) : Boolean {
        return fragment.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH)
    }

}
