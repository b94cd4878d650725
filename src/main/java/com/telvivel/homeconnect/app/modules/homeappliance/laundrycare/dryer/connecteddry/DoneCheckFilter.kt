/*
 * Plain boolean test that is true only when a program is available and its check is done; unlike
 * the tri-state filters it never returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func2

internal class DoneCheckFilter : Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Boolean> {
	override fun call(state: ConnectedDryState?, check: ConnectedDryProgramCheck?): Boolean {
		return state == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE &&
			check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE
	}

	companion object {
		val instance = DoneCheckFilter()
	}
}
