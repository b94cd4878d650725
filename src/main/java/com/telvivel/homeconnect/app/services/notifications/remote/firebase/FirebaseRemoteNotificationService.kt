/*
 * Adapts Google Play Services and Firebase Instance ID to the remote-notification base class.
 * checkStatus maps the Play Services availability code to a RemoteNotificationServiceStatus.
 * register fetches the FCM token asynchronously and hands it to the inherited callback. unregister
 * deletes the instance ID. updateServices shows Google's resolution dialog when the availability
 * error can be resolved by the user.
 */
package com.telvivel.homeconnect.app.services.notifications.remote.firebase

import android.app.Activity
import android.content.Context
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.notifications.remote.RegistrationIdCallback
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationService
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationServiceStatus
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.io.IOException

/**
 * This request code is passed to the Play Services error dialog, and the hosting activity receives
 * it with the dialog's result.
 */
private const val playServicesRequestCode = 900

class FirebaseRemoteNotificationService(listener: RegistrationIdCallback?) : RemoteNotificationService(listener) {
    override fun checkStatus(context: Context?): RemoteNotificationServiceStatus =
        when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
            ConnectionResult.SUCCESS -> RemoteNotificationServiceStatus.AVAILABLE
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
                getLoggerFor(this).warn("Google Play Services APK is outdated on this device!")
                RemoteNotificationServiceStatus.OUTDATED
            }
            else -> {
                getLoggerFor(this).warn("Google Play Services APK is not installed on this device!")
                RemoteNotificationServiceStatus.NOT_AVAILABLE
            }
        }

    override fun register(context: Context?) {
        // The listener runs when the task completes, so register returns before the token is
        // known. On failure, only a warning is logged and the callback is never called.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
            object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful) {
                        getLoggerFor(this@FirebaseRemoteNotificationService).warn("getInstanceId failed", task.exception)

                        return
                    }

                    // Get new Instance ID token
                    val token = task.result?.token

                    // The token can be null if the task has no result. It is passed on unchanged,
                    // and the call is skipped when no callback is set.
                    callback?.onRegistrationId(token)
                    getLoggerFor(this@FirebaseRemoteNotificationService).info("FCM token: $token")
                }
            }
        )
    }

    override fun unregister(context: Context?) {
        try {
            // deleteInstanceId is a blocking call. An IOException is logged and swallowed, so
            // callers cannot tell that the deletion failed.
            FirebaseInstanceId.getInstance().deleteInstanceId()
        } catch (e: IOException) {
            getLoggerFor(this).error(e.message)
        }
    }

    override fun updateServices(activity: Activity?) {
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)

        // Only resolvable codes get Google's dialog, which can offer to install, update or enable
        // Play Services. Other codes are just logged with their numeric value.
        if(GoogleApiAvailability.getInstance().isUserResolvableError(code)){
            GoogleApiAvailability.getInstance().getErrorDialog(activity, code, playServicesRequestCode).show()
        } else {
            getLoggerFor(this).error("Installation of Google Play Service APK is not possible on this device! Result-code: " + code)
        }
    }
}
