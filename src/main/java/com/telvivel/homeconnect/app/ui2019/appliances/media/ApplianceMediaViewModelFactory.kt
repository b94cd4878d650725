/*
 * Creates ApplianceMediaViewModel instances for the ViewModel provider, looking up the appliance
 * model by the identifier given at construction. The lookup runs again on each create call, and a
 * request for any other class throws RuntimeException instead of returning a model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo

class ApplianceMediaViewModelFactory(
    private val application: Application,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val haIdentifier: String
) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (ApplianceMediaViewModel::class.java.isAssignableFrom(modelClass)) {
            // A null result is passed on, so the view model can exist without a model.
            val model = homeApplianceModelRepo.findModel(haIdentifier)
            ApplianceMediaViewModel(application, model) as T
        } else {
            throw RuntimeException("ViewModel not Found")
        }
    }
}
