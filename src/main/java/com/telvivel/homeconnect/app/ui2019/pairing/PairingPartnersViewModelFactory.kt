/*
 * A ViewModelProvider.Factory that stores the view model's dependencies and passes them unchanged
 * to a new PairingPartnersViewModel whenever the provider asks for one.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult

class PairingPartnersViewModelFactory(private val application: Application,
                                      private val resourceHelper: ResourceHelper,
                                      private val moduleManager: ApplianceModuleRegistry,
                                      private val account: Account?,
                                      private val dao: DatabaseManager,
                                      private val featureToggleProvider: FeatureToggleProvider,
                                      private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult):
    ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked, but the assignability test before it guarantees the new instance
     * fits T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets a
        // PairingPartnersViewModel too.
        if(PairingPartnersViewModel::class.java.isAssignableFrom(modelClass)) {
            return PairingPartnersViewModel(application, resourceHelper, moduleManager, account, dao, featureToggleProvider, homeApplianceDiscoveryResult) as T
        }
        // Any unrelated class fails at creation time instead of returning a wrong type.
        throw RuntimeException("ViewModel not Found")
    }
}
