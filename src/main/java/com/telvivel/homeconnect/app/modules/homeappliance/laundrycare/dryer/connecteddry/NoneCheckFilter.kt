/*
 * Tri-state flag that is true when an available program's check is at the none step, and false for
 * the other active steps.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func2

internal class NoneCheckFilter : Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Boolean?> {
	override fun call(state: ConnectedDryState?, check: ConnectedDryProgramCheck?): Boolean? {
		// Returns null outside an available program, or for a missing, done or failed check.
		return if (state != ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE || check == null || check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE || check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR)
			null
		else
			check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_NONE
	}

	companion object {
		val instance = NoneCheckFilter()
	}
}
