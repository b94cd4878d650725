/*
 * Builds the navigation actions that leave the SAP guidance screen, either to the
 * no-installation-manual screen or to the change-network screen. The private constructor leaves
 * the two companion functions as the only way in. Each wraps its arguments in a private data class
 * whose getArguments packs them into a Bundle under fixed keys. Since every argument defaults to
 * null, both actions can be built with no arguments.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import java.io.Serializable

class SetupSapGuidanceDirections private constructor() {
    private data class ActionSetupSAPGuidanceFragmentToSetupNoInstallationManualFragment(
        val hotlineContactData: HotlineContactData? = null,
        val pairingProgress: PairingProgress? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupSAPGuidanceFragment_to_setupNoInstallationManualFragment

        /**
         * Each value is stored as Parcelable if its type implements it, else as Serializable. A
         * type with neither is left out of the bundle without an error, and a null value is still
         * put under its key.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
            } else if (java.io.Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
                result.putSerializable("hotlineContactData",
                    this.hotlineContactData as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
            } else if (java.io.Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
                result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
            }
            return result
        }
    }

    private data class ActionSetupSAPGuidanceFragmentToSetupSAPChangeNetworkFragment(val vib: String? = null) : NavDirections {
        override fun getActionId(): Int = R.id.action_setupSAPGuidanceFragment_to_setupSAPChangeNetworkFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null vib is stored as a null string under the vib key rather than skipped.
            result.putString("vib", this.vib)
            return result
        }
    }

    companion object {
        fun toSetupSapToNoInstallationManualAction(hotlineContactData: HotlineContactData? = null,
                                                   pairingProgress: PairingProgress? = null): NavDirections =
            ActionSetupSAPGuidanceFragmentToSetupNoInstallationManualFragment(hotlineContactData, pairingProgress)

        fun toSetupSapToChangeNetworkAction(vib: String? = null): NavDirections =
            ActionSetupSAPGuidanceFragmentToSetupSAPChangeNetworkFragment(vib)
    }
}
