/*
 * Carries two optional string navigation arguments between a Bundle and a typed value. toBundle
 * writes both keys even when their values are null, and fromBundle reads them back, so a round
 * trip keeps both fields.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupSAPConnectToHomeApplianceNewFragmentArgs(
    val previousConnectedSSID: String? = null,
    val vib: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("previousConnectedSSID", this.previousConnectedSSID)
        result.putString("vib", this.vib)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun toString(): String {
        return "SetupSAPConnectToHomeApplianceNewFragmentArgs(previousConnectedSSID=" +
                this.previousConnectedSSID + ", vib=" + this.vib + ")"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle):
                SetupSAPConnectToHomeApplianceNewFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader =
                SetupSAPConnectToHomeApplianceNewFragmentArgs::class.java.classLoader
            // A missing key and a key stored with a null value both give null, which matches the
            // constructor defaults.
            val __previousConnectedSSID: String? =
                if (bundle.containsKey("previousConnectedSSID"))
                    bundle.getString("previousConnectedSSID")
                else
                    null
            val __vib: String? = if (bundle.containsKey("vib")) bundle.getString("vib") else null
            return SetupSAPConnectToHomeApplianceNewFragmentArgs(__previousConnectedSSID, __vib)
        }
    }
}
