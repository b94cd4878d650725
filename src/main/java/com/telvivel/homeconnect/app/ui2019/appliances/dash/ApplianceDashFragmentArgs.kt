/*
 * Carries the optional preselected appliance id for the dash screen, writing it into a Bundle and
 * reading it back under the same key.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import android.os.Bundle
import androidx.navigation.NavArgs

data class ApplianceDashFragmentArgs(val preselectedHomeApplianceId: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("preselectedHomeApplianceId", this.preselectedHomeApplianceId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ApplianceDashFragmentArgs {
            bundle.classLoader = ApplianceDashFragmentArgs::class.java.classLoader
            // A missing key and a stored null both give null, so the output of toBundle reads back
            // as the same args.
            val __preselectedHomeApplianceId : String?
            if (bundle.containsKey("preselectedHomeApplianceId")) {
                __preselectedHomeApplianceId = bundle.getString("preselectedHomeApplianceId")
            } else {
                __preselectedHomeApplianceId = null
            }
            return ApplianceDashFragmentArgs(__preselectedHomeApplianceId)
        }
    }
}
