/*
 * Holds the two optional string arguments of the SAP connect screen and converts them to and from
 * a Bundle under the keys "previousConnectedSSID" and "vib".
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupSAPConnectToHomeApplianceFragmentArgs(
    val previousConnectedSSID: String? = null
    ,val vib: String? = null
    ) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null value is still written, so the key is present.
        result.putString("previousConnectedSSID", this.previousConnectedSSID)
        result.putString("vib", this.vib)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupSAPConnectToHomeApplianceFragmentArgs {
            // The class loader is set before any value is read from the Bundle.
            bundle.setClassLoader(SetupSAPConnectToHomeApplianceFragmentArgs::class.java.classLoader)
            // A missing key gives null, the same as the default, so fromBundle(toBundle()) returns
            // an equal object.
            val previousConnectedSSID = if (bundle.containsKey("previousConnectedSSID")) bundle.getString("previousConnectedSSID") else null
            val vib = if (bundle.containsKey("vib")) bundle.getString("vib") else null
            return SetupSAPConnectToHomeApplianceFragmentArgs(previousConnectedSSID, vib)
        }
    }
}
