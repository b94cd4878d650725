/*
 * Builds the navigation directions for leaving the appliances list. Each private data class pairs
 * one action id with the arguments its destination reads, and the companion Actions factories are
 * the only way to create them. Navigation reads getActionId for the route and getArguments for a
 * newly built Bundle. Object arguments go in with putParcelable or putSerializable, chosen by
 * their declared class. The required next steps throw if their class fits neither interface, while
 * optional objects are left out without an error.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * Private constructor: this type only groups the action classes, and callers reach them through
 * the companion factories.
 */
class SetupAppliancesListFragmentDirections private constructor() {
    /**
     * Arguments for the move from the appliances list to the location permission screen. It
     * carries both pairing branches (nextStepSuccess and nextStepFail) so that screen can continue
     * either way without knowing the flow.
     */
    private data class ActionSetupAppliancesListFragmentToSetupLocationPermissionFragment(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val followBluetooth: Boolean = false,
        val instructionCategories: Array<String>? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        /**
         * NavController looks this generated id up among the actions of the current destination,
         * so it only resolves from a screen whose graph entry defines it.
         */
        override fun getActionId(): Int
            = R.id.action_setupAppliancesListFragment_to_setupLocationPermissionFragment

        /**
         * A fresh Bundle is built on each read, so changing the returned Bundle does not change
         * this object. Every key string must match what the destination reads. Renaming one leaves
         * the destination with its default value.
         */
        override fun getArguments(): Bundle {
                // Each key is written exactly once, so the order of the put calls does not change
                // the Bundle. Because this is a data class, equals compares instructionCategories
                // by array reference: two arrays with the same contents make unequal directions.
                val result = Bundle()
                // vib and pseudoVib are independent of each other. Either, both or neither may be
                // set, and nothing here checks one against the other.
                result.putString("vib", this.vib)
                result.putString("pseudoVib", this.pseudoVib)
                // The type check runs on the declared class, not the value, so every call takes
                // the same branch. Parcelable is tried first, so a type that is both Parcelable
                // and Serializable is always stored with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    // The cast is checked at run time, but the class test above has already shown
                    // that PairingSteps implements Parcelable, so it cannot fail here.
                    result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    // Reached only when PairingSteps is not Parcelable, so a type that is
                    // Serializable alone is stored this way.
                    result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
                } else {
                    // Kotlin enums are Serializable, so an enum PairingSteps reaches the
                    // putSerializable branch and this throw only fires for a class that is
                    // neither. Because nextStepSuccess is non-null, the cast cannot fail on null.
                    throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // nextStepFail goes through the same checks as nextStepSuccess. Both are required,
                // so the Bundle always holds both keys or the getter throws.
                if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
                } else {
                    // The class test gives the same answer as it did for nextStepSuccess. If
                    // neither interface fits, the throw above has already fired before this point.
                    throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // getBoolean also returns false for a missing key, which matches the default here,
                // so a receiver cannot tell false from absent.
                result.putBoolean("enableSkip", this.enableSkip)
                result.putBoolean("followBluetooth", this.followBluetooth)
                // putStringArray stores null as a null entry when no categories are given. An
                // empty array stays an empty array.
                result.putStringArray("instructionCategories", this.instructionCategories)
                // The nullable cast lets a null discoveryResult go into the Bundle under its key
                // as a null entry. The key is still present, so a receiver that checks containsKey
                // sees it.
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    // There is no else branch. If HomeApplianceDiscoveryResult were neither
                    // Parcelable nor Serializable, the key would be left out without an error,
                    // unlike the required next steps.
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                // pairingProgress follows the same optional pattern as discoveryResult: a null
                // entry when it is unset, and no key at all if its class fits neither interface.
                if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
                }
                // Example: locationPermission(nextStepSuccess =
                // PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE, nextStepFail =
                // PairingSteps.NO_INSTALLATION_MANUAL) gives both steps, enableSkip and
                // followBluetooth false, and null vib, pseudoVib, instructionCategories,
                // discoveryResult and pairingProgress.
                return result
            }
    }

    /**
     * The plain and scrollable guidance actions take the same three arguments and differ only in
     * actionId, so the caller picks the layout by choosing the factory.
     */
    private data class ActionSetupAppliancesListFragmentToSetupPairingGuidanceWebViewFragment(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        /**
         * Only this id separates this action from the scrollable one. For equal arguments the
         * Bundle built below is identical.
         */
        override fun getActionId(): Int
            = R.id.action_setupAppliancesListFragment_to_setupPairingGuidanceWebViewFragment

        /**
         * Writes at most three keys: discoveryResult, which is left out if its class fits neither
         * interface, then guidanceVib and qrCodeScanned.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                // guidanceVib is passed through unchecked, and a null value becomes a null entry
                // under the key.
                result.putString("guidanceVib", this.guidanceVib)
                // Example: pairingGuidanceWebView(qrCodeScanned = true) gives qrCodeScanned true,
                // a null guidanceVib and a null discoveryResult entry.
                result.putBoolean("qrCodeScanned", this.qrCodeScanned)
                return result
            }
    }

    /**
     * Keeping this as a separate class lets equals tell the two layouts apart. A scrollable action
     * and a plain action with the same arguments are unequal because data class equality also
     * checks the class.
     */
    private data class ActionSetupAppliancesListFragmentToSetupPairingGuidanceWebViewScrollableFragment(
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val guidanceVib: String? = null,
        val qrCodeScanned: Boolean = false
    ) : NavDirections {
        /**
         * This id alone selects the scrollable destination. Swapping it with the plain id would
         * send the same Bundle to the other layout.
         */
        override fun getActionId(): Int
            = R.id.action_setupAppliancesListFragment_to_setupPairingGuidanceWebViewScrollableFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                // The key names are exactly those of the plain guidance action, so both actions
                // produce Bundles with the same shape.
                result.putString("guidanceVib", this.guidanceVib)
                result.putBoolean("qrCodeScanned", this.qrCodeScanned)
                return result
            }
    }

    /**
     * Same arguments as the location permission action except followBluetooth and
     * instructionCategories, which this destination is not given.
     */
    private data class ActionSetupAppliancesListFragmentToSetupBluetoothTurnOnFragment(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val nextStepSuccess: PairingSteps,
        val nextStepFail: PairingSteps,
        val enableSkip: Boolean = false,
        val discoveryResult: HomeApplianceDiscoveryResult? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        /**
         * Needs nextStepSuccess and nextStepFail, like the location permission action, and the
         * same exception is thrown if PairingSteps fits neither interface.
         */
        override fun getActionId(): Int
            = R.id.action_setupAppliancesListFragment_to_setupBluetoothTurnOnFragment

        /**
         * Writes up to seven keys: vib, pseudoVib, both steps and enableSkip, plus discoveryResult
         * and pairingProgress when their classes allow it.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("vib", this.vib)
                result.putString("pseudoVib", this.pseudoVib)
                if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    result.putSerializable("nextStepSuccess", this.nextStepSuccess as Serializable)
                } else {
                    throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
                    result.putSerializable("nextStepFail", this.nextStepFail as Serializable)
                } else {
                    throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // No followBluetooth key is written, so getBoolean on that key returns false for
                // this Bundle.
                result.putBoolean("enableSkip", this.enableSkip)
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                    result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
                }
                return result
            }
    }

    /**
     * Only plain String and String array values, so no type checks are needed here.
     */
    private data class ActionSetupAppliancesListFragmentToSetupConnectionMethodFragment(val guidanceVib: String? = null,
            val instructionCategories: Array<String>? = null) : NavDirections {
        /**
         * The id for the connection method screen. Its Bundle carries only the two values below.
         */
        override fun getActionId(): Int
            = R.id.action_setupAppliancesListFragment_to_setupConnectionMethodFragment

        /**
         * Always writes exactly two keys, and either may hold a null entry. No branch here can
         * throw.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("guidanceVib", this.guidanceVib)
                // Example: connectionMethod(instructionCategories = arrayOf()) stores a null
                // guidanceVib and an empty array under the two keys.
                result.putStringArray("instructionCategories", this.instructionCategories)
                return result
            }
    }

    /**
     * vib plus the discovery result. No next-step values are passed to this destination.
     */
    private data class ActionSetupAppliancesListFragmentToSetupBTConnectToApplianceFragment(
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        /**
         * No pseudoVib key is written for this destination, so reading it from this Bundle gives
         * null.
         */
        override fun getActionId(): Int
            = R.id.action_setupAppliancesListFragment_to_setupBTConnectToApplianceFragment

        /**
         * Writes at most two keys: vib always, and discoveryResult only when its class is
         * Parcelable or Serializable.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("vib", this.vib)
                if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                    result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
                }
                return result
            }
    }

    /**
     * Factories return the NavDirections interface, so callers never depend on the private
     * classes. Default values match the class defaults, so named arguments can be left out.
     */
    companion object Actions {
        /**
         * nextStepSuccess and nextStepFail have no default and must always be given. All other
         * arguments may be left out and default to null or false.
         */
        fun locationPermission(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            followBluetooth: Boolean = false,
            instructionCategories: Array<String>? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionSetupAppliancesListFragmentToSetupLocationPermissionFragment(vib,
                pseudoVib, nextStepSuccess, nextStepFail, enableSkip, followBluetooth,
                instructionCategories, discoveryResult, pairingProgress)

        /**
         * This destination takes no arguments, so ActionOnlyNavDirections supplies an empty Bundle
         * with just the action id.
         */
        fun branchingManual(): NavDirections = ActionOnlyNavDirections(R.id.action_setupAppliancesListFragment_to_setupBranchingManualFragment)

        /**
         * All three arguments have defaults, so pairingGuidanceWebView() gives a Bundle with a
         * null guidanceVib, qrCodeScanned false and a null discoveryResult entry.
         */
        fun pairingGuidanceWebView(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections =
                ActionSetupAppliancesListFragmentToSetupPairingGuidanceWebViewFragment(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * The arguments are in the same order as in pairingGuidanceWebView, so switching layouts
         * only means changing the function name.
         */
        fun pairingGuidanceWebViewScrollable(
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            guidanceVib: String? = null,
            qrCodeScanned: Boolean = false
        ): NavDirections =
                ActionSetupAppliancesListFragmentToSetupPairingGuidanceWebViewScrollableFragment(discoveryResult, guidanceVib, qrCodeScanned)

        /**
         * As with locationPermission, both next steps are required here.
         */
        fun bluetoothTurnOn(
            vib: String? = null,
            pseudoVib: String? = null,
            nextStepSuccess: PairingSteps,
            nextStepFail: PairingSteps,
            enableSkip: Boolean = false,
            discoveryResult: HomeApplianceDiscoveryResult? = null,
            pairingProgress: PairingProgress? = null
        ): NavDirections = ActionSetupAppliancesListFragmentToSetupBluetoothTurnOnFragment(vib, pseudoVib, nextStepSuccess, nextStepFail,
                enableSkip, discoveryResult, pairingProgress)

        /**
         * Neither argument is required, and connectionMethod() still writes both keys with null
         * values.
         */
        fun connectionMethod(guidanceVib: String? = null,
                instructionCategories: Array<String>? = null): NavDirections = ActionSetupAppliancesListFragmentToSetupConnectionMethodFragment(guidanceVib, instructionCategories)

        /**
         * Both arguments may be left out. The Bundle then holds a null vib, and the discovery
         * result is stored as null.
         */
        fun btConnectToAppliance(
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ): NavDirections = ActionSetupAppliancesListFragmentToSetupBTConnectToApplianceFragment(vib, discoveryResult)
    }
}
