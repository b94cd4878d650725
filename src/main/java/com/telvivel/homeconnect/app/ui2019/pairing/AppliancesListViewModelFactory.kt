/*
 * Creates the pairing appliance list view model for ViewModelProvider, passing every constructor
 * value of the factory through unchanged and in the same order. The nullable account, the two vib
 * strings and the instruction categories reach the view model as they are, null included. Any
 * requested class that fails the assignability check ends in a RuntimeException instead of a
 * model.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper

class AppliancesListViewModelFactory(private val application: Application,
                                     private val resourceHelper: ResourceHelper,
                                     private val account: Account?,
                                     private val homeApplianceDiscovery: HomeApplianceDiscovery,
                                     private val realVib: String?,
                                     private val pseudoVib: String?,
                                     private val instructionCategories: Array<String>?,
                                     private val trackingManager: TrackingManager,
                                     private val featureToggleProvider: FeatureToggleProvider) :
    ViewModelProvider.Factory {
    /**
     * The cast to T is unchecked but holds, because create only reaches it after the assignability
     * check passes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (SetupAppliancesListViewModel::class.java.isAssignableFrom(modelClass)) {
            return SetupAppliancesListViewModel(
                application, resourceHelper,
                account,
                homeApplianceDiscovery,
                realVib,
                pseudoVib,
                instructionCategories,
                trackingManager, featureToggleProvider
            ) as T
        }
        // Reached for any class not assignable from SetupAppliancesListViewModel, such as an
        // unrelated ViewModel subclass.
        throw RuntimeException("ViewModel not Found")
    }
}
