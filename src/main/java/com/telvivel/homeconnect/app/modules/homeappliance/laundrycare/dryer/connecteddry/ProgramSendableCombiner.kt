package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import com.telvivel.homeconnect.hcpservice.ProgramDescription

import rx.functions.Func4

internal class ProgramSendableCombiner : Func4<Boolean, String?, ProgramDescription?, ProgramDescription?, Boolean> {
	// True when sending is allowed, a key is present and the connected dry program is current or was the last one
	override fun call(
		canSend: Boolean,
		commandStartProgramKey: String?,
		currentProgramDescription: ProgramDescription?,
		lastProgramDescription: ProgramDescription?
	): Boolean {
		// The second branch also accepts a different current program when the previous one was
		// connected dry; a null current description always fails.
		return canSend &&
			commandStartProgramKey != null &&
			(
				"LaundryCare.Dryer.Program.ConnectedDry" == currentProgramDescription?.key ||
					currentProgramDescription != null && "LaundryCare.Dryer.Program.ConnectedDry" != currentProgramDescription.key && "LaundryCare.Dryer.Program.ConnectedDry" == lastProgramDescription?.key
				)
	}

	companion object {
		val instance = ProgramSendableCombiner()
	}
}
