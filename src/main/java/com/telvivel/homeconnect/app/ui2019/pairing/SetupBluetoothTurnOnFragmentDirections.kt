/*
 * Builds the two navigation actions that leave the Bluetooth turn-on screen. A caller gets a
 * NavDirections from a companion factory, and the navigation controller reads the action ID and
 * the argument Bundle from it. Each action is a private data class, so callers see only the
 * NavDirections interface, and two actions are equal when their arguments are equal. Every
 * argument defaults to null and is written under a fixed key, which the receiving screen must read
 * back under the same name.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

class SetupBluetoothTurnOnFragmentDirections private constructor() {
    private data class ActionSetupBluetoothTurnOnFragmentToSetupBTConnectToApplianceFragment(
        val vib: String? = null,
        val discoveryResult: HomeApplianceDiscoveryResult? = null
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Writing a null vib still adds the "vib" key with a null value, so the receiver finds
            // the key present.
            result.putString("vib", this.vib)
            // The type check picks how discoveryResult is stored: putParcelable if
            // HomeApplianceDiscoveryResult implements Parcelable, otherwise putSerializable; if it
            // implements neither, the key is left out and no exception is thrown.
            if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
                result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
            }
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_setupBluetoothTurnOnFragment_to_setupBTConnectToApplianceFragment
        }
    }

    private data class ActionSetupBluetoothTurnOnFragmentToSetupRequirementCheckNewFragment(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            return result
        }

        override fun getActionId(): Int {
            return R.id.action_setupBluetoothTurnOnFragment_to_setupRequirementCheckNewFragment
        }
    }

    companion object {
        fun actionToSetupBTConnectToAppliance(
            vib: String? = null,
            discoveryResult: HomeApplianceDiscoveryResult? = null
        ) : NavDirections = ActionSetupBluetoothTurnOnFragmentToSetupBTConnectToApplianceFragment(vib, discoveryResult)

        fun actionToSetupRequirementCheckNew(vib: String? = null, pseudoVib: String? = null) : NavDirections =
            ActionSetupBluetoothTurnOnFragmentToSetupRequirementCheckNewFragment(vib, pseudoVib)
    }
}
