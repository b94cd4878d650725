/*
 * Converts the optional hotline contact data and pairing progress of a no-installation-manual
 * screen between typed fields and a Bundle. toBundle stores each field under its own key,
 * "hotlineContactData" or "pairingProgress", and a runtime type check picks Parcelable or
 * Serializable storage. fromBundle reads those keys back into a new instance.
 * SetupSAPGuidanceScrollableFragmentDirections writes the same keys when it navigates here, so
 * both sides must change together. The two fields are independent: one can be missing while the
 * other is set.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import java.io.Serializable

data class SetupNoInstallationManualFragmentArgs(
  val hotlineContactData: HotlineContactData? = null,
  val pairingProgress: PairingProgress? = null
) : NavArgs {
  /**
   * The casts below turn declared types that the compiler sees as unrelated to Parcelable or
   * Serializable; the isAssignableFrom checks decide which cast actually runs.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null field still writes its key with a null value, so fromBundle later finds the key and
    // returns null for that field.
    if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
      result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
      result.putSerializable("hotlineContactData",
          this.hotlineContactData as Serializable?)
    }
    if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
      result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
      result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SetupNoInstallationManualFragmentArgs {
      // Needed before bundle.get so that the stored objects can be rebuilt with this app's
      // classes.
      bundle.classLoader =
          SetupNoInstallationManualFragmentArgs::class.java.classLoader
      val __hotlineContactData : HotlineContactData?
      if (bundle.containsKey("hotlineContactData")) {
        if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java) ||
            Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
          // bundle.get returns the stored object however it was put, so one cast covers both the
          // Parcelable and the Serializable case.
          __hotlineContactData = bundle.get("hotlineContactData") as HotlineContactData?
        } else {
          throw UnsupportedOperationException(HotlineContactData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __hotlineContactData = null
      }
      val __pairingProgress : PairingProgress?
      if (bundle.containsKey("pairingProgress")) {
        if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java) ||
            Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
          // Same rule as for hotlineContactData: an absent key gives null, and a present key with
          // an unsupported type throws.
          __pairingProgress = bundle.get("pairingProgress") as PairingProgress?
        } else {
          throw UnsupportedOperationException(PairingProgress::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __pairingProgress = null
      }
      return SetupNoInstallationManualFragmentArgs(__hotlineContactData,
          __pairingProgress)
    }
  }
}
