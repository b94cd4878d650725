/*
 * Single-argument test that is true only when the given program check is the capacity check, so a
 * null check yields false.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func1

internal class CapacityCheckPredicate : Func1<ConnectedDryProgramCheck?, Boolean> {

	override fun call(check: ConnectedDryProgramCheck?): Boolean =
		ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY == check

	companion object {
		@JvmStatic
		val capacityCheck = CapacityCheckPredicate()
	}
}
