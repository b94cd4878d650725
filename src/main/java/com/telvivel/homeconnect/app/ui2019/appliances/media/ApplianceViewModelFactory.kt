/*
 * Creates ApplianceViewModel instances bound to one appliance. The repo lookup for haIdentifier
 * runs each time create is called, and its result is passed into the new view model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo

class ApplianceViewModelFactory(
    private val application: Application,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val haIdentifier: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // Matches when modelClass is ApplianceViewModel or a subclass of it, and any other
            // class throws RuntimeException, so this factory serves only this one view model.
            ApplianceViewModel::class.java.isAssignableFrom(modelClass) -> ApplianceViewModel(
                application,
                homeApplianceModelRepo.findModel(haIdentifier)
            ) as T
            else -> throw RuntimeException("ViewModel not Found")
        }
    }
}
