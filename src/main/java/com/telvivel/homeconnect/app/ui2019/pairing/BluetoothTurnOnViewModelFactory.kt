/*
 * Creates BluetoothTurnOnViewModel instances for a ViewModelProvider, passing on the pairing
 * settings this factory holds and adding a new NetworkStatusProvider and the TrackingHelper object
 * on each create call.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class  BluetoothTurnOnViewModelFactory(
	private val application:Application,
	private val trackingManager:TrackingManager,
	private val nextStepSuccess:PairingSteps,
	private val nextStepFail:PairingSteps,
	private val enableSkip:Boolean,
	private val vib:String?,
	private val pseudoVib:String?,
	private val discoveryResult: HomeApplianceDiscoveryResult?): ViewModelProvider.Factory
{
	override fun <T : ViewModel> create(modelClass: Class<T>): T
	{
		// Passes when modelClass is BluetoothTurnOnViewModel or a subclass of it; any other class
		// falls through to the exception below.
		if (BluetoothTurnOnViewModel::class.java.isAssignableFrom(modelClass))
		{
			// The cast is unchecked because T is erased at runtime.
			@Suppress("UNCHECKED_CAST")
			return BluetoothTurnOnViewModel(
				application,
				trackingManager,
				nextStepSuccess,
				nextStepFail,
				enableSkip,
				vib,
				pseudoVib,
				discoveryResult,
				NetworkStatusProvider(),
				TrackingHelper
			) as T
		}
		throw RuntimeException("ViewModel not Found")
	}
}
