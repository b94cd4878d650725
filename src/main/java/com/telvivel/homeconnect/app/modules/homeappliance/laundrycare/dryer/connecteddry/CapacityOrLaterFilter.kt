/*
 * Tri-state flag telling whether the program check has reached the capacity step or a later one,
 * judged by enum order.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func2

internal class CapacityOrLaterFilter : Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Boolean?> {
	override fun call(state: ConnectedDryState?, check: ConnectedDryProgramCheck?): Boolean? {
		return if (state != ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE || check == null || check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE || check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR)
			null
		else
			check.ordinal >= ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY.ordinal
	}

	companion object {
		val instance = CapacityOrLaterFilter()
	}
}
