/*
 * Holds the navigation arguments for a location-permission step and converts them to and from a
 * Bundle under fixed string keys. nextStepSuccess and nextStepFail have no defaults and are
 * required. toBundle always writes them, and fromBundle throws IllegalArgumentException when
 * either is missing or stored as null. Every other key is optional and falls back to null or
 * false. Object values are stored as Parcelable or Serializable, depending on which interface
 * their class implements, checked at runtime through the Class objects.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * instructionCategories is an array, so the generated equals and hashCode compare it by reference,
 * not by its contents.
 */
data class SetupLocationPermissionFragmentArgs(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val followBluetooth: Boolean = false,
        val instructionCategories: Array<String>? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        // The step arguments are required, so a class that implements neither interface makes
        // toBundle throw UnsupportedOperationException instead of skipping the key, as it does for
        // the optional objects below.
        if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
        } else {
            throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This repeats the success-step check for the failure step. Both must serialize the same
        // way because they share the PairingSteps type.
        if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
        } else {
            throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("enableSkip", this.enableSkip)
        result.putBoolean("followBluetooth", this.followBluetooth)
        // A null array is still stored under its key. fromBundle finds the key present and reads
        // null back, which matches the default.
        result.putStringArray("instructionCategories", this.instructionCategories)
        // For the two optional objects, a class that implements neither interface leaves the key
        // unwritten, so fromBundle returns null without throwing.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        // pairingProgress follows the same Parcelable-then-Serializable choice as discoveryResult.
        if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
            result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
            result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupLocationPermissionFragmentArgs {
            // The class loader is set before any read so that custom Parcelable or Serializable
            // values can be unmarshalled with this app's classes.
            bundle.classLoader = SetupLocationPermissionFragmentArgs::class.java.classLoader
            val __vib : String?
            if (bundle.containsKey("vib")) {
                __vib = bundle.getString("vib")            } else {
                __vib  = null            }
            val __pseudoVib : String?
            if (bundle.containsKey("pseudoVib")) {
                __pseudoVib = bundle.getString("pseudoVib")            } else {
                __pseudoVib  = null            }
            // The value is declared nullable so the check below can reject a stored null before it
            // reaches the non-null constructor parameter.
            val __nextStepSuccess : PairingSteps?
            if (bundle.containsKey("nextStepSuccess")) {
                if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java) ||
                        Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    // bundle.get returns the stored object whichever way it was written. A value
                    // of another type makes this cast throw ClassCastException.
                    __nextStepSuccess = bundle.get("nextStepSuccess") as PairingSteps?
                } else {
                    throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, since the property is
                // non-null.
                if (__nextStepSuccess == null) {
                    throw IllegalArgumentException("Argument \"nextStepSuccess\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key throws because this argument has no default value.
                throw IllegalArgumentException("Required argument \"nextStepSuccess\" is missing and does not have an android:defaultValue")
            }
            val __nextStepFail : PairingSteps?
            if (bundle.containsKey("nextStepFail")) {
                if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java) ||
                        Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    __nextStepFail = bundle.get("nextStepFail") as PairingSteps?
                } else {
                    throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This applies the same null rejection to the failure step as to the success step.
                if (__nextStepFail == null) {
                    throw IllegalArgumentException("Argument \"nextStepFail\" is marked as non-null but was passed a null value.")
                }
            } else {
                // As with the success step, a missing failure step throws
                // IllegalArgumentException.
                throw IllegalArgumentException("Required argument \"nextStepFail\" is missing and does not have an android:defaultValue")
            }
            val __enableSkip : Boolean
            if (bundle.containsKey("enableSkip")) {
                __enableSkip = bundle.getBoolean("enableSkip")
            } else {
                // An absent key gives false, the constructor default. getBoolean would also return
                // false for a missing key.
                __enableSkip = false            }
            val __followBluetooth : Boolean
            if (bundle.containsKey("followBluetooth")) {
                __followBluetooth = bundle.getBoolean("followBluetooth")
            } else {
                __followBluetooth = false            }
            val __instructionCategories : Array<String>?
            if (bundle.containsKey("instructionCategories")) {
                // getStringArray returns the stored array as is, including a stored null.
                __instructionCategories = bundle.getStringArray("instructionCategories")            } else {
                __instructionCategories  = null            }
            val __discoveryResult : HomeApplianceDiscoveryResult?
            if (bundle.containsKey("discoveryResult")) {
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) || 
                        Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    __discoveryResult = bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                } else {
                    throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent discovery result becomes null, the default.
                __discoveryResult  = null            }
            val __pairingProgress : PairingProgress?
            if (bundle.containsKey("pairingProgress")) {
                if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java) || 
                        Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    // This cast throws ClassCastException if something other than a
                    // PairingProgress is stored under this key.
                    __pairingProgress = bundle.get("pairingProgress") as PairingProgress?
                } else {
                    throw UnsupportedOperationException(PairingProgress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __pairingProgress  = null            }
            // Arguments are passed by position, so their order must match the constructor's
            // parameter order. After the null checks above, the compiler treats both step values
            // as non-null.
            return SetupLocationPermissionFragmentArgs(__vib, __pseudoVib, __nextStepSuccess, __nextStepFail, __enableSkip, __followBluetooth, __instructionCategories, __discoveryResult, __pairingProgress)
        }
    }
}
