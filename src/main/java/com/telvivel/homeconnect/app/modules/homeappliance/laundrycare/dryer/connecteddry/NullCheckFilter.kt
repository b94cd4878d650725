/*
 * Boolean test that is true only when the state is program available and the check is null; any
 * other pair gives false.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func2

internal class NullCheckFilter : Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Boolean> {
	override fun call(state: ConnectedDryState?, check: ConnectedDryProgramCheck?): Boolean {
		return state == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && check == null
	}

	companion object {
		val instance = NullCheckFilter()
	}
}
