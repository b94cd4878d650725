/*
 * Builds the navigation actions that leave the requirement-check screen. The companion factory
 * returns one of two actions. The first is an argument-free action to the manual branching screen.
 * The second is a data object for the appliance list, which packs vib, pseudoVib and
 * instructionCategories into a Bundle. The caller hands the returned NavDirections to navigation,
 * which reads getActionId and getArguments.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.android.release.na.R
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.util.Arrays

class SetupRequirementCheckNewFragmentDirections private constructor() {

    companion object DirectionFactory {
        fun actionToSetupAppliancesListFragment(
            vib: String? = null,
            pseudoVib: String? = null,
            instructionCategories: Array<String>? = null
        ): NavDirections {
            return ActionToSetupAppliancesListFragment(vib, pseudoVib, instructionCategories)
        }

        fun actionToSetupBranchingManualFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_setupRequirementCheckNewFragment_to_setupBranchingManualFragment)
        }
    }

    private data class ActionToSetupAppliancesListFragment(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val instructionCategories: Array<String>? = null
    ) : NavDirections {
        override fun getActionId(): Int
            = R.id.action_setupRequirementCheckNewFragment_to_setupAppliancesListFragment

        /**
         * A fresh Bundle is built on each call, and null values are still stored under their keys.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("vib", this.vib)
                result.putString("pseudoVib", this.pseudoVib)
                result.putStringArray("instructionCategories", this.instructionCategories)
                return result
            }

        /**
         * Arrays.toString prints the array contents rather than the array's identity hash.
         */
        override fun toString(): String =
            "ActionSetupRequirementCheckNewFragmentToSetupAppliancesListFragment(vib=$vib, pseudoVib=$pseudoVib, instructionCategories=${Arrays.toString(instructionCategories)})"
    }
}
