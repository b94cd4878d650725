/*
 * Carries the four QR scanner screen arguments and converts them to and from an Android Bundle
 * under fixed string keys, so navigation can pass them as NavArgs. fromBundle reads each key that
 * is present and otherwise uses the same default as the constructor. toBundle writes every key. A
 * toBundle result read back by fromBundle therefore gives equal arguments whenever the validator
 * type is Parcelable or Serializable.
 */
package com.telvivel.homeconnect.app.qrscanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class QrScannerFragmentArgs(
  val qrScannerValidator: QrScannerValidator? = null,
  val sendResult: Boolean = false,
  val allowBtPairingPopup: Boolean = false,
  val scanId: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): QrScannerFragmentArgs {
      // Set before any read so the Bundle can unmarshal a validator whose class comes from this
      // app's class loader.
      bundle.classLoader = QrScannerFragmentArgs::class.java.classLoader
      val __qrScannerValidator : QrScannerValidator?
      if (bundle.containsKey("qrScannerValidator")) {
        // The type check runs only when the key is present, so a Bundle without the key yields a
        // null validator. A stored value of another type fails the cast with a ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(QrScannerValidator::class.java) ||
          Serializable::class.java.isAssignableFrom(QrScannerValidator::class.java)) {
          __qrScannerValidator = bundle.get("qrScannerValidator") as QrScannerValidator?
        } else {
          throw UnsupportedOperationException(QrScannerValidator::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __qrScannerValidator = null
      }
      val __sendResult : Boolean
      // An absent key and a stored false both give false, matching the constructor default.
      if (bundle.containsKey("sendResult")) {
        __sendResult = bundle.getBoolean("sendResult")
      } else {
        __sendResult = false
      }
      val __allowBtPairingPopup : Boolean
      if (bundle.containsKey("allowBtPairingPopup")) {
        __allowBtPairingPopup = bundle.getBoolean("allowBtPairingPopup")
      } else {
        __allowBtPairingPopup = false
      }
      val __scanId : String?
      if (bundle.containsKey("scanId")) {
        __scanId = bundle.getString("scanId")
      } else {
        __scanId = null
      }
      return QrScannerFragmentArgs(__qrScannerValidator, __sendResult, __allowBtPairingPopup,
          __scanId)
    }
  }

  fun toBundle(): Bundle {
    val __result = Bundle()
    // Parcelable is tried first. If the validator type is neither Parcelable nor Serializable, no
    // validator key is written, and fromBundle later returns null for it.
    if (Parcelable::class.java.isAssignableFrom(QrScannerValidator::class.java)) {
      __result.putParcelable("qrScannerValidator", this.qrScannerValidator as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(QrScannerValidator::class.java)) {
      __result.putSerializable("qrScannerValidator", this.qrScannerValidator as Serializable?)
    }
    __result.putBoolean("sendResult", this.sendResult)
    __result.putBoolean("allowBtPairingPopup", this.allowBtPairingPopup)
    // scanId is written even when it is null, so the key is present and reads back as null.
    __result.putString("scanId", this.scanId)
    return __result
  }
}
