/*
 * Checks whether device location is switched on and, if not, leads the user to turn it on. When
 * Play services are usable, the settings client checks a default location request; a resolvable
 * failure opens the system resolution dialog, whose result returns to the activity with request
 * code 421. Otherwise the system location settings screen is opened through the aspect's around
 * advice, whose StartActivityTask closure calls launchIntent. JvmName exposes these functions to
 * Java as static methods of LocationSettingsHelper.
 */
@file:JvmName("LocationSettingsHelper")

package com.telvivel.homeconnect.app.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnFailureListener
import com.quatato.aspects.IntentTidInjectionContextAspect

/**
 * Checks whether 'Location' is enabled in system's settings and optionally deep links into it.
 */
fun ensureLocationEnabled(activity: Activity) {
    // Only SUCCESS counts; a missing or outdated Play services install takes the settings-screen
    // path.
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
        val locationRequest = LocationRequest.create()
        val result = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        // Success is ignored, so nothing happens when settings already allow location.
        LocationServices.getSettingsClient(activity).checkLocationSettings(result.build()).addOnFailureListener(activity, object : OnFailureListener {
            override fun onFailure(ex: Exception) {
                // Failures that cannot be resolved are dropped without a message.
                if (ex is ResolvableApiException) {
                    // request code of the location settings resolution
                    ex.startResolutionForResult(activity, 421)
                }
            }
        })
    } else {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // the activity is started through the around advice of the intent aspect
        IntentTidInjectionContextAspect.aspectOf()
            .interceptStartActivity(activity, intent, StartActivityTask(arrayOf<Any?>(activity, intent)))
    }
}

/**
 * Called by StartActivityTask.run as the advice's proceed step, so the aspect wraps the actual
 * launch.
 */
internal fun launchIntent(activity: Activity, intent: Intent) {
    activity.startActivity(intent)
}
