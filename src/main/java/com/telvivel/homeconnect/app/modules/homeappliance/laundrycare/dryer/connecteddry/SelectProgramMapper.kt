/*
 * Decides the select-program button for the connected dry screen from the dry state and program
 * check, giving whether it shows, its label and its click action.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import android.view.View

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup

import rx.functions.Func2

/**
 * Holds the view model for navigation, module lookup and the event bus, and the resource helper
 * for button labels.
 */
internal class SelectProgramMapper(private val model: ConnectedDryViewModel, private val resourceHelper: ResourceHelper) :
	Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Triple<Boolean, String?, ((View) -> Unit)?>> {
	override fun call(
		state: ConnectedDryState?,
		check: ConnectedDryProgramCheck?
	): Triple<Boolean, String?, ((View) -> Unit)?> =
		if (state == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_NOT_FOUND ||
			state == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE &&
			check == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR
		) {
			// Shown when no program was found, or when an available program's check ended in
			// error; the click opens program selection.
			Triple(
				true,
				resourceHelper.getString(R.string.connecteddry_select_program_button_label),
				{ view -> model.navigateToConnectedDryProgram(view) }
			)
		} else if (state == ConnectedDryState.CONNECTED_DRY_STATE_UNBOUND
			&& model.moduleManager.getModulesByGroup(HomeApplianceGroup.WASHER).isEmpty()
			&& model.moduleManager.getModulesByGroup(HomeApplianceGroup.WASHER_DRYER).isEmpty()
		) {
			// No washer paired yet: offer to add an appliance instead
			Triple(
				true,
				resourceHelper.getString(R.string.settings_add_appliance_button),
				{ _ -> model.eventBus.post(StartPairingEvent()) }
			)
		} else {
			// Any other state hides the button, including unbound when a washer or washer dryer
			// module exists.
			Triple(false, null, null)
		}
}
