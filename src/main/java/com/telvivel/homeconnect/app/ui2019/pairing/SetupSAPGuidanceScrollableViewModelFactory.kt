/*
 * Supplies the ViewModelProvider with a PairingViewModel.SapInstructions whose guidanceVib is
 * fixed when the factory is built. The application and REST client held by the factory go
 * unchanged into every instance it creates.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.services.rest.RestClient

/**
 * One factory serves exactly one guidanceVib value, because create receives only the class;
 * showing a different value needs a new factory.
 */
class SetupSAPGuidanceScrollableViewModelFactory(private val application: Application, private val restClient: RestClient, private val guidanceVib: String) : ViewModelProvider
.Factory {

    /**
     * Creates a new instance of the given `Class`.
     * <p>
     *
     * @param modelClass a `Class` whose instance is requested
     * @return a newly created ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that PairingViewModel.SapInstructions can be assigned to gets a
        // PairingViewModel.SapInstructions built with the guidanceVib given to this factory.
        if (PairingViewModel.SapInstructions::class.java.isAssignableFrom(modelClass)) {
            return PairingViewModel.SapInstructions(application, restClient, guidanceVib) as T
        }
        // Every other ViewModel class fails at creation time, not at construction of the factory.
        throw RuntimeException("ViewModel not Found")
    }
}
