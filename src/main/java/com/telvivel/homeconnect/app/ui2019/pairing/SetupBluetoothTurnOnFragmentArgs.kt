/*
 * Carries the arguments for the Bluetooth turn-on step of pairing and converts them to and from a
 * Bundle under fixed keys. The two PairingSteps values are required: toBundle always stores them,
 * and fromBundle throws IllegalArgumentException if either key is missing or holds null. Each
 * object value is stored as Parcelable when its declared class implements Parcelable, and as
 * Serializable otherwise. The checks test the class rather than the instance, so every instance
 * takes the same branch. fromBundle must read the same keys that toBundle writes.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Args navigation for bluetooth turn on
 */
data class SetupBluetoothTurnOnFragmentArgs(
    val vib: String? = null,
    val pseudoVib: String? = null,
    val nextStepSuccess: PairingSteps,
    val nextStepFail: PairingSteps,
    val enableSkip: Boolean = false,
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val pairingProgress: PairingProgress? = null,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("vib", this.vib)
        result.putString("pseudoVib", this.pseudoVib)
        // Parcelable is tried before Serializable, so a class implementing both goes through
        // putParcelable. A class implementing neither makes toBundle throw, and the partly filled
        // bundle is never returned.
        if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
        } else {
            throw UnsupportedOperationException(PairingSteps::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Uses the same dispatch as nextStepSuccess, applied to the failure step.
        if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
            result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
        } else {
            throw UnsupportedOperationException(PairingSteps::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored unconditionally as a primitive, so the key is always present after toBundle.
        result.putBoolean("enableSkip", this.enableSkip)
        // Unlike the step values, these optional values have no throwing else branch; a class
        // implementing neither interface would leave the key absent, and fromBundle would then
        // give null. The nullable cast lets a null discoveryResult be written, so the key is
        // present but holds null.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putParcelable("discoveryResult",
                    this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
            result.putSerializable("discoveryResult",
                    this.discoveryResult as Serializable?)
        }
        // The same optional dispatch is used for pairingProgress, so a null value is also written
        // under its key.
        if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
            result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
            result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
        }
        return result
    }

    override fun toString(): String {
        return "SetupBluetoothTurnOnFragmentArgs(vib=$vib, pseudoVib=$pseudoVib, nextStepSuccess=$nextStepSuccess, nextStepFail=$nextStepFail, enableSkip=$enableSkip, discoveryResult=$discoveryResult, pairingProgress=$pairingProgress)"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupBluetoothTurnOnFragmentArgs {
            // The class loader is set before any get call so that Parcelable and Serializable
            // values can be rebuilt with this app's classes.
            bundle.classLoader = SetupBluetoothTurnOnFragmentArgs::class.java.classLoader

            return SetupBluetoothTurnOnFragmentArgs(
                vib = if (bundle.containsKey("vib")) {
                    bundle.getString("vib")
                } else {
                    null
                },
                pseudoVib = if (bundle.containsKey("pseudoVib")) {
                    bundle.getString("pseudoVib")
                } else {
                    null
                },
                nextStepSuccess = if (bundle.containsKey("nextStepSuccess")) {
                    if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java) ||
                        Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                        // A present key is not enough: a stored null is rejected here, which keeps
                        // the property non-null. A value of another type under this key makes the
                        // cast throw ClassCastException.
                        bundle.get("nextStepSuccess") as PairingSteps? ?: throw IllegalArgumentException("Argument \"nextStepSuccess\" is marked as non-null but was passed a null value.")
                    } else {
                        throw UnsupportedOperationException(PairingSteps::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    // The required step has no default, so fromBundle fails rather than building
                    // args without a next step.
                    throw IllegalArgumentException("Required argument \"nextStepSuccess\" is missing and does not have an android:defaultValue")
                },
                nextStepFail = if (bundle.containsKey("nextStepFail")) {
                    if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java) ||
                        Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                        // Applies the same null rejection to the failure step.
                        bundle.get("nextStepFail") as PairingSteps? ?: throw IllegalArgumentException("Argument \"nextStepFail\" is marked as non-null but was passed a null value.")
                    } else {
                        throw UnsupportedOperationException(PairingSteps::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"nextStepFail\" is missing and does not have an android:defaultValue")
                },
                enableSkip = if (bundle.containsKey("enableSkip")) {
                    // getBoolean is used only when the key exists; otherwise false matches the
                    // constructor default.
                    bundle.getBoolean("enableSkip")
                } else {
                    false
                },
                discoveryResult = if (bundle.containsKey("discoveryResult")) {
                    if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java) ||
                            Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                        // For optional values, a present key holding null gives null, the same as
                        // a missing key. This lets a null written by toBundle round-trip
                        // unchanged.
                        bundle.get("discoveryResult") as HomeApplianceDiscoveryResult?
                    } else {
                        throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                },
                pairingProgress = if (bundle.containsKey("pairingProgress")) {
                    if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java) ||
                        Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                        // pairingProgress follows the same read path as discoveryResult.
                        bundle.get("pairingProgress") as PairingProgress?
                    } else {
                        throw UnsupportedOperationException(PairingProgress::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                } else {
                    null
                }
            )
        }
    }
}
