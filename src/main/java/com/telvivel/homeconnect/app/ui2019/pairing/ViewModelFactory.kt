/*
 * Creates a SetupRequirementCheckNewViewModel from dependencies given to the constructor, plus a
 * ConnectivityManager and a WifiManager fetched from the application when the view model is
 * created. account, vib and pseudoVib may be null and pass through unchanged. A request for any
 * other ViewModel class is refused with a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper

@Suppress("UNCHECKED_CAST")
class ViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val restClient: RestClient,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val account: Account?,
        private val trackingManager: TrackingManager,
        private val vib: String?,
        private val pseudoVib: String?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (SetupRequirementCheckNewViewModel::class.java.isAssignableFrom(modelClass)) {
            // Both system services come from the Application context and are looked up again on
            // every create call, so the factory itself keeps no reference to them.
            val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as android.net.ConnectivityManager
            val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
            SetupRequirementCheckNewViewModel(application, resourceHelper, connectivityManager, wifiManager,
                    restClient, trackingManager, homeApplianceDiscovery, account, vib, pseudoVib) as T
        } else {
            throw  RuntimeException("ViewModel not Found")
        }
    }
}
