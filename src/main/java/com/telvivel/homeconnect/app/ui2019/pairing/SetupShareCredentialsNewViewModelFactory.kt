/*
 * Builds the SetupShareCredentialsNewViewModel that shares WiFi credentials with an appliance
 * found by discovery. It holds the SSID, password, optional IPv4 and IPv6 addresses and the
 * discovery result until the view model provider asks for the view model. On each create call it
 * fetches the connectivity and WiFi system services from the application and makes a new
 * PairingPlatform. Only for non-Bluetooth pairing does it also make a
 * HomeConnectSapConnectionManager on those same two services. All of these go into the view
 * model's constructor together with the stored dependencies.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HomeConnectSapConnectionManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import org.greenrobot.eventbus.EventBus

class SetupShareCredentialsNewViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val homeApplianceManager: HomeApplianceManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    private val isBluetooth: Boolean,
    private val ssid: String,
    private val password: String,
    private val ipv4Address: NetworkAddress?,
    private val ipv6Address: NetworkAddress?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches when the requested class is SetupShareCredentialsNewViewModel or extends it;
        // otherwise the else branch throws.
        if (SetupShareCredentialsNewViewModel::class.java.isAssignableFrom(modelClass)) {
            // Kotlin's non-null casts here throw if a service lookup returns null.
            val connectivityManager =
                application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiManager =
                application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // A fresh PairingPlatform is made for each created view model and is not shared
            // between instances.
            val pairingPlatform = PairingPlatform()
            // The SAP connection manager is built only when the credentials go over WiFi. For
            // Bluetooth pairing the view model receives null in its place.
            val homeConnectSapConnectionManager = if (!isBluetooth) {
                HomeConnectSapConnectionManager(
                    application,
                    resourceHelper,
                    wifiManager,
                    connectivityManager
                )
            } else {
                null
            }

            @Suppress("UNCHECKED_CAST")
            return SetupShareCredentialsNewViewModel(
                application,
                resourceHelper,
                eventBus,
                homeApplianceManager,
                homeApplianceDiscovery,
                account,
                trackingManager,
                featureToggleProvider,
                wifiManager,
                connectivityManager,
                homeApplianceDiscoveryResult,
                isBluetooth,
                ssid,
                password,
                ipv4Address,
                ipv6Address,
                TrackingHelper,
                pairingPlatform,
                homeConnectSapConnectionManager
            ) as T
        } else {
            throw RuntimeException("ViewModel not Found")
        }
    }

}
