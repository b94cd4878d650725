/*
 * Converts a single boolean navigation argument between a Bundle and a typed object. fromBundle
 * reads the "cameFromNotificationSettings" key and toBundle writes the same key back, so both
 * sides must keep that key string identical.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import android.os.Bundle
import androidx.navigation.NavArgs

data class NotificationCenterFragmentArgs(
    val cameFromNotificationSettings: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NotificationCenterFragmentArgs {
            bundle.classLoader = NotificationCenterFragmentArgs::class.java.classLoader
            val __cameFromNotificationSettings : Boolean
            // A missing key gives false, the same as the constructor default, so an empty Bundle
            // still builds valid arguments.
            if (bundle.containsKey("cameFromNotificationSettings")) {
                __cameFromNotificationSettings = bundle.getBoolean("cameFromNotificationSettings")
            } else {
                __cameFromNotificationSettings = false
            }
            return NotificationCenterFragmentArgs(__cameFromNotificationSettings)
        }
    }

    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putBoolean("cameFromNotificationSettings", this.cameFromNotificationSettings)
        return __result
    }

}
