/*
 * Builds the SetupSAPConnectToHomeApplianceViewModel for the view model provider from the
 * settings, tracking, discovery, appliance manager, event bus and guidance vib given to the
 * constructor. Only that class is served, and any other requested class ends in a
 * RuntimeException. The WiFi and connectivity system services are looked up from the application
 * each time a view model is created rather than stored in the factory.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper

@Deprecated("")
class SetupSapConnectViewModelFactory(
    private val application: android.app.Application,
    private val resourceHelper: com.telvivel.homeconnect.app.utils.ResourceHelper,
    private val userSettings: com.telvivel.homeconnect.app.settings.AppSettings,
    private val trackingManager: com.telvivel.homeconnect.app.tracking.TrackingManager,
    private val homeApplianceDiscovery: com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery,
    private val homeApplianceManager: com.telvivel.homeconnect.app.appliances.HomeApplianceManager,
    private val eventBus: org.greenrobot.eventbus.EventBus,
    private val guidanceVib: String?
) : ViewModelProvider.Factory {

    //here we create the viewModels and its dependencies
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (SetupSAPConnectToHomeApplianceViewModel::class.java.isAssignableFrom(modelClass)) {
            // The non-null casts throw if either system service lookup returns null.
            val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
            val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            // The TrackingHelper object itself goes in as a dependency, alongside the injected
            // trackingManager, and guidanceVib is passed through even when it is null.
            @Suppress("UNCHECKED_CAST")
            return SetupSAPConnectToHomeApplianceViewModel(
                application,
                resourceHelper,
                userSettings,
                trackingManager,
                homeApplianceDiscovery,
                homeApplianceManager,
                eventBus,
                TrackingHelper,
                wifiManager,
                connectivityManager,
                guidanceVib
            ) as T
        }

        throw RuntimeException("ViewModel not Found")
    }
}
