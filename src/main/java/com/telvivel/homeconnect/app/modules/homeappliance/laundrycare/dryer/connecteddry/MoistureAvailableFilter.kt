/*
 * Tri-state flag for whether the moisture check is the current step, given the dry state and the
 * program check.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func2

internal class MoistureAvailableFilter : Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Boolean?> {
	override fun call(state: ConnectedDryState?, check: ConnectedDryProgramCheck?): Boolean? {
		// Null whenever no program is available, or the check is absent, done or in error.
		return if (state != ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE || check == null || check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE || check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR)
			null
		else
			check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE
	}

	companion object {
		val instance = MoistureAvailableFilter()
	}
}
