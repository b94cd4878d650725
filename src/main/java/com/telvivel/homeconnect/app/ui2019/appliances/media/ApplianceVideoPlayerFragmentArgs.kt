/*
 * Moves the video player screen's two required string arguments between a Bundle and a typed
 * object. toBundle writes both under fixed keys, and fromBundle reads them back, throwing
 * IllegalArgumentException when either key is absent or maps to null, so a built instance always
 * holds both values.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ApplianceVideoPlayerFragmentArgs(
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
    fun fromBundle(bundle: Bundle): ApplianceVideoPlayerFragmentArgs {
      // Set before any read so values are loaded with this class's class loader.
      bundle.classLoader = ApplianceVideoPlayerFragmentArgs::class.java.classLoader
      val __haIdentifier : String?
      if (bundle.containsKey("haIdentifier")) {
        __haIdentifier = bundle.getString("haIdentifier")
        // A key that is present but holds null fails with its own message, separate from the
        // missing-key case.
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
      return ApplianceVideoPlayerFragmentArgs(__haIdentifier, __uriPath)
    }
  }
}
