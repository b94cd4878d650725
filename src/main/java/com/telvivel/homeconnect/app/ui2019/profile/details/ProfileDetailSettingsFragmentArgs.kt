/*
 * Carries the three navigation arguments of the profile detail settings screen and converts them
 * to and from a Bundle under the same string keys. toBundle writes every field, even a null
 * haIdentifier. fromBundle rebuilds the object, requiring profileSettingsType and using null and
 * false for the other two when their keys are absent.
 */
package com.telvivel.homeconnect.app.ui2019.profile.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileDetailSettingsFragmentArgs(
    val profileSettingsType: Int,
    val haIdentifier: String? = null,
    val cameFromNotificationCenter: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putInt("profileSettingsType", this.profileSettingsType)
        __outBundle.putString("haIdentifier", this.haIdentifier)
        __outBundle.putBoolean("cameFromNotificationCenter", this.cameFromNotificationCenter)
        return __outBundle
    }
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileDetailSettingsFragmentArgs {
            bundle.classLoader = ProfileDetailSettingsFragmentArgs::class.java.classLoader
            val __profileSettingsType : Int
            if (bundle.containsKey("profileSettingsType")) {
                __profileSettingsType = bundle.getInt("profileSettingsType")
            } else {
                // profileSettingsType has no default in the constructor, so a bundle without this
                // key is rejected instead of getting a guessed value.
                throw IllegalArgumentException("Required argument \"profileSettingsType\" is missing and does not have an android:defaultValue")
            }
            var __haIdentifier : String? = null
            // A present key holding null and an absent key both leave haIdentifier null.
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
            }
            val __cameFromNotificationCenter : Boolean
            if (bundle.containsKey("cameFromNotificationCenter")) {
                __cameFromNotificationCenter = bundle.getBoolean("cameFromNotificationCenter")
            } else {
                __cameFromNotificationCenter = false
            }
            return ProfileDetailSettingsFragmentArgs(__profileSettingsType, __haIdentifier, __cameFromNotificationCenter)
        }
    }
}
