/*
 * A ViewModelProvider.Factory that builds SetupSAPConnectToHomeApplianceNewViewModel from its
 * stored dependencies. It also looks up the Wi-Fi and connectivity system services each time it
 * creates a view model, then passes the TrackingHelper object and the nullable guidance vib
 * straight through.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import org.greenrobot.eventbus.EventBus

class SetupSAPConnectViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val eventBus: EventBus,
    private val guidanceVib: String?
):
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel, so those requests get this
        // view model too.
        if(SetupSAPConnectToHomeApplianceNewViewModel::class.java.isAssignableFrom(modelClass)) {
            // The services come from the application context, so they are not tied to the lifetime
            // of a single activity.
            val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The guidance vib may be null here, unlike in SetupLANGuidanceScrollableViewModelFactory, where it is
            // required.
            return SetupSAPConnectToHomeApplianceNewViewModel(
                application,
                resourceHelper,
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
        // Any other requested class fails with this exception instead of receiving a wrong type.
        throw RuntimeException("ViewModel not Found")
    }
}
