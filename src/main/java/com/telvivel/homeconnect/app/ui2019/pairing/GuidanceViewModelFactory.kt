/*
 * Builds the pairing guidance view model from values fixed when the factory is made, so every view
 * model it creates gets the same discovery result, vib, pseudoVib and skipDemoAppliances flag.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class GuidanceViewModelFactory(
    private val application: Application,
    private val featureToggleProvider: FeatureToggleProvider,
    private val discoveryResult: HomeApplianceDiscoveryResult?,
    private val vib: String?,
    private val pseudoVib: String?,
    private val skipDemoAppliances: Boolean
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for PairingViewModel or any subtype of it gets a new PairingViewModel; any
        // other class ends in the RuntimeException below.
        if (PairingViewModel::class.java.isAssignableFrom(modelClass))
            return PairingViewModel(
                application,
                featureToggleProvider,
                discoveryResult,
                vib,
                pseudoVib,
                skipDemoAppliances
            ) as T

        throw RuntimeException("ViewModel not Found")
    }
}
