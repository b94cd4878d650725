/*
 * True only when the given program check is the time check; null or other checks give false.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import rx.functions.Func1

internal class TimeCheckPredicate : Func1<ConnectedDryProgramCheck?, Boolean> {

	override fun call(check: ConnectedDryProgramCheck?): Boolean =
		ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_TIME == check

	companion object {
		@JvmStatic
		val timeCheck = TimeCheckPredicate()
	}
}
