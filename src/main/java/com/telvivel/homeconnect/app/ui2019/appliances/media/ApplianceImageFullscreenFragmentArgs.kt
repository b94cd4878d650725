/*
 * Holds the two required string navigation arguments for the fullscreen image screen and converts
 * them to and from a Bundle under the keys "haIdentifier" and "uriPath". fromBundle reverses
 * toBundle and throws IllegalArgumentException when either key is missing or holds null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceImageFullscreenFragmentArgs(
    val haIdentifier: String,
    val uriPath: String
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        result.putString("uriPath", this.uriPath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceImageFullscreenFragmentArgs {
            // The class loader is set on the bundle before any value is read, so its contents are
            // unmarshalled with this class's loader.
            bundle.setClassLoader(ApplianceImageFullscreenFragmentArgs::class.java.classLoader)
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                // A key that is present but holds null is also rejected, because the constructor
                // only accepts non-null Strings.
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            val __uriPath : String?
            if (bundle.containsKey("uriPath")) {
                __uriPath = bundle.getString("uriPath")
                if (__uriPath == null) {
                    throw IllegalArgumentException("Argument \"uriPath\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uriPath\" is missing and does not have an android:defaultValue")
            }
            return ApplianceImageFullscreenFragmentArgs(__haIdentifier, __uriPath)
        }
    }
}
