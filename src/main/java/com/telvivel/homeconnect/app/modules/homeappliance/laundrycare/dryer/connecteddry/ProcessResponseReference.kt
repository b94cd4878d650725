/*
 * Function object that forwards received connected dry details, which may be null, to the view
 * model's processResponse.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import com.telvivel.homeconnect.app.services.rest.data.ConnectedDryDetails

internal class ProcessResponseReference(private val model: ConnectedDryViewModel) : (ConnectedDryDetails?) -> Unit {
	override fun invoke(details: ConnectedDryDetails?) {
		model.processResponse(details)
	}
}
