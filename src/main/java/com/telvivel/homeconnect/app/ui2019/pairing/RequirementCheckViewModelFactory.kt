/*
 * Builds a RequirementCheckViewModel from the services handed to the factory, plus the
 * connectivity and Wi-Fi managers, which it looks up from the application each time create runs.
 * The factory keeps no state beyond these references. account, vib and pseudoVib may be null and
 * are passed on unchanged.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.app.Service
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * Factory that only knows how to build RequirementCheckViewModel; every other requested class ends
 * in the RuntimeException below.
 */
@Deprecated("")
class RequirementCheckViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val userSettings: AppSettings,
        private val restClient: RestClient,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val account: Account?,
        private val trackingManager: TrackingManager,
        private val vib: String?,
        private val pseudoVib: String?
) : ViewModelProvider.Factory {
    /**
     * ViewModelProvider calls create only when it has no cached model for the key, so the system
     * service lookups below run once for each model that is created.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of RequirementCheckViewModel,
        // which still receives a RequirementCheckViewModel instance.
        if(RequirementCheckViewModel::class.java.isAssignableFrom(modelClass)) {
            // System services come from the application context rather than an activity, so the
            // managers do not hold on to a screen that may be destroyed.
            val connectivityManager =
                    application.getSystemService(Service.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The non-null cast throws if getSystemService returns null, so create fails instead
            // of building a model without a WifiManager.
            val wifiManager =
                    application.getSystemService(Service.WIFI_SERVICE) as WifiManager
            // The unchecked cast to T is sound only because the assignability check above passed.
            return RequirementCheckViewModel(
                    application,
                    resourceHelper,
                    userSettings,
                    connectivityManager,
                    wifiManager,
                    restClient,
                    trackingManager,
                    homeApplianceDiscovery,
                    account,
                    vib,
                    pseudoVib
            ) as T
        }

        // Reached for any class that RequirementCheckViewModel cannot be assigned to, such as a
        // request for a different ViewModel subclass.
        throw RuntimeException("ViewModel not Found")
    }
}
