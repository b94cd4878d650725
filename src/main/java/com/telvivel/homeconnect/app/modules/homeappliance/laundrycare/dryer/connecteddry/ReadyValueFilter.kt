/*
 * Combines a program-available flag with an optional appliance controller into one boolean, true
 * only when the flag is set and a controller is present.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel

import rx.functions.Func2

internal class ReadyValueFilter : Func2<Boolean, HomeApplianceController<HomeApplianceViewModel>?, Boolean> {
	override fun call(programAvailable: Boolean, controller: HomeApplianceController<HomeApplianceViewModel>?): Boolean {
		return programAvailable && controller != null
	}

	companion object {
		@JvmStatic
		val instance = ReadyValueFilter()
	}
}
