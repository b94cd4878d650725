/*
 * Builds SetupSAPChangeNetworkViewModel for ViewModelProvider from the stored dependencies, the
 * Wi-Fi and connectivity system services, and new SetupWifiReceiver and PairingSystemAccess
 * objects. Any other requested class throws a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.SetupWifiReceiver
import com.telvivel.homeconnect.app.utils.ResourceHelper

class SetupSAPChangeNetworkViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val vib: String?,
) : ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked. The branch runs only when T is this view model's class or one of
     * its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = when {
        // isAssignableFrom also matches supertypes, so a request for ViewModel itself gets this
        // view model.
        SetupSAPChangeNetworkViewModel::class.java.isAssignableFrom(modelClass) -> {
            // Each call creates its own receiver and system access objects, and nothing is shared
            // between instances.
            SetupSAPChangeNetworkViewModel(
                application,
                resourceHelper,
                trackingManager,
                application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager,
                application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
                featureToggleProvider,
                vib,
                SetupWifiReceiver(),
                PairingSystemAccess()
            ) as T
        }
        else -> throw RuntimeException("ViewModel not Found")
    }
}
