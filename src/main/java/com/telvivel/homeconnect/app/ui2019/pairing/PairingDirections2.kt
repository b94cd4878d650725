package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R

/**
 * Holds no state; the companion object builds every direction from the requirement check screen,
 * so the private constructor blocks instances.
 */
class PairingDirections2 private constructor() {
    private data class ActionSetupRequirementCheckFragmentToSetupAppliancesListFragment(
        val vib: String? = null,
        val pseudoVib: String? = null,
        val instructionCategories: Array<String>? = null
    ) : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_setupRequirementCheckFragment_to_setupAppliancesListFragment
        }

        /**
         * The keys must match the argument names the destination reads. A null vib, pseudoVib or
         * instructionCategories is still written, under its key, as a null value.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("vib", this.vib)
            result.putString("pseudoVib", this.pseudoVib)
            result.putStringArray("instructionCategories", this.instructionCategories)
            return result
        }
    }

    companion object {
        fun toAppliancesListAction(
            vib: String? = null,
            pseudoVib: String? = null,
            instructionCategories: Array<String>? = null
        ): NavDirections {
            return ActionSetupRequirementCheckFragmentToSetupAppliancesListFragment(vib, pseudoVib, instructionCategories)
        }

        /**
         * A new instance on every read; the action carries no arguments, so the bundle it gives is
         * empty.
         */
        val toBranchingManualAction: NavDirections
            get() = ActionOnlyNavDirections(R.id.action_setupRequirementCheckFragment_to_setupBranchingManualFragment)
    }
}
