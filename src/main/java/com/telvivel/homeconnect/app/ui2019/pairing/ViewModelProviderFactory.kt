/*
 * Assembles a SetupNetworkCredentialsInputViewModel for the pairing flow and builds its Wi-Fi
 * helpers on each create call from the activity and the stored constructor values. The isBluetooth
 * flag decides which connection helpers exist. A HomeConnectSapConnectionManager is built only
 * when the flag is false, and a new BluetoothConnectionManager is created in both cases. A request
 * for any other ViewModel class throws a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.WiFiNetworksFromWifiManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import org.greenrobot.eventbus.EventBus

@Suppress("UNCHECKED_CAST")
class ViewModelProviderFactory(
        private val activity: Activity,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager,
        private val homeApplianceManager: HomeApplianceManager,
        private val featureToggleProvider: FeatureToggleProvider,
        private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
        private val isBluetooth: Boolean,
        private val previousConnectedSSID: String?
) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (SetupNetworkCredentialsInputViewModel::class.java.isAssignableFrom(modelClass)) {
            val application = activity.application
            // This single WifiManager, taken from the application context, is shared by the
            // network-list helper, the connection manager and the view model itself.
            val wifiManager = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // When isBluetooth is true, ConnectivityManager is never fetched and the view model
            // receives null as its connection manager.
            val connectionManager = if (!isBluetooth) {
                val connectivityManager = activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)
                        as android.net.ConnectivityManager
                HomeConnectSapConnectionManager(activity, resourceHelper, wifiManager, connectivityManager)
            } else {
                null
            }
            // TrackingHelper is passed as an object reference, not as a newly built instance.
            SetupNetworkCredentialsInputViewModel(
                    activity, resourceHelper, eventBus, wifiManager, trackingManager,
                    homeApplianceManager, featureToggleProvider, homeApplianceDiscoveryResult, isBluetooth,
                    previousConnectedSSID,
                    WiFiNetworksFromWifiManager(activity, resourceHelper, wifiManager),
                    connectionManager,
                    BluetoothConnectionManager(),
                    TrackingHelper) as T
        } else {
            // Unsupported classes fail fast here and never get a partly built view model.
            throw RuntimeException("ViewModel not Found")
        }
    }
}
