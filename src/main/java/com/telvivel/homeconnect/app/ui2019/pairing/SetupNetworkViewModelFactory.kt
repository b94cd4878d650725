/*
 * Builds the ENumberPairingViewModel for the view model provider from the application, REST
 * client, resource helper and tracking manager the factory holds, plus a new PairingValidation for
 * each instance it creates.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.utils.ResourceHelper

class SetupNetworkViewModelFactory(
    private val application: android.app.Application,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: com.telvivel.homeconnect.app.tracking.TrackingManager
): ViewModelProvider.Factory {

    //here we create the viewModels and its dependencies
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when the requested class is ENumberPairingViewModel or extends it; any other
        // class falls through to the exception below.
        if (ENumberPairingViewModel::class.java.isAssignableFrom(modelClass)) {
            @Suppress("UNCHECKED_CAST")
            return ENumberPairingViewModel(
                application,
                restClient,
                resourceHelper,
                trackingManager,
                PairingValidation()
            ) as T
        }

        throw RuntimeException("ViewModel not Found")
    }
}
