/*
 * True only when the given program check is the moisture check; null or any other check gives
 * false.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func1

internal class MoistureCheckPredicate : Func1<ConnectedDryProgramCheck?, Boolean> {

	override fun call(check: ConnectedDryProgramCheck?): Boolean =
		ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE == check

	companion object {
		@JvmStatic
		val moistureCheck = MoistureCheckPredicate()
	}
}
