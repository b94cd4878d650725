/*
 * Builds the navigation action that leads from the My Button overview to its configuration screen.
 * The action carries the optional slot and the appliance identifier in a Bundle under fixed keys.
 * Callers get it only through the companion function, typed as NavDirections.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

class MyButtonOverviewDirections private constructor() {
    private data class ActionMyButtonOverviewToMyButtonConfiguration(
            val selectedSlot: String? = null,
            val haIdentifier: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_MyButtonOverview_to_MyButtonConfiguration

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null selectedSlot is still stored under its key, so the key is present in the
            // Bundle with a null value.
            result.putString("selectedSlot", this.selectedSlot)
            result.putString("haIdentifier", this.haIdentifier)
            return result
        }
    }


    companion object {
        fun actionToMyButtonConfiguration(selectedSlot: String? = null, haIdentifier: String):
                NavDirections = ActionMyButtonOverviewToMyButtonConfiguration(selectedSlot, haIdentifier)
    }
}
