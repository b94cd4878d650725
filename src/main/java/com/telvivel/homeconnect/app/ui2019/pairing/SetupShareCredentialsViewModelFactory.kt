/*
 * Creates SetupShareCredentialsViewModel instances for a ViewModelProvider and holds every
 * dependency and pairing value that view model needs. The constructor only stores its arguments.
 * create passes them on, together with the WifiManager and ConnectivityManager it fetches from the
 * application at the moment of the call. Requesting any other class throws RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.NetworkAddress
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus

@Deprecated("")
class SetupShareCredentialsViewModelFactory : ViewModelProvider.Factory {

  /**
   * Every field is set once in the constructor and passed unchanged to the view model in create.
   */
  private val application: Application
  private val resourceHelper: ResourceHelper
  private val userSettings: AppSettings
  private val eventBus: EventBus
  private val homeApplianceManager: HomeApplianceManager
  private val homeApplianceDiscovery: HomeApplianceDiscovery
  private val account: BaseProperty<Account>
  private val moduleManager: ApplianceModuleRegistry
  private val trackingManager: TrackingManager
  private val featureToggleProvider: FeatureToggleProvider
  /**
   * ssid and password are both Strings, and isBluetooth and isDirectSap are both Booleans, so
   * swapping either pair in the constructor or in create still compiles; keep the order.
   */
  private val ssid: String
  private val password: String
  private val homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult
  private val isBluetooth: Boolean
  private val isDirectSap: Boolean
  private val ipv4Address: NetworkAddress?
  private val ipv6Address: NetworkAddress?

  constructor(
    application: Application,
    resourceHelper: ResourceHelper,
    userSettings: AppSettings,
    eventBus: EventBus,
    homeApplianceManager: HomeApplianceManager,
    homeApplianceDiscovery: HomeApplianceDiscovery,
    account: BaseProperty<Account>,
    moduleManager: ApplianceModuleRegistry,
    trackingManager: TrackingManager,
    featureToggleProvider: FeatureToggleProvider,
    homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult,
    isBluetooth: Boolean,
    ssid: String,
    password: String,
    ipv4Address: NetworkAddress?,
    ipv6Address: NetworkAddress?,
    isDirectSap: Boolean
  ) {
    // The constructor takes ssid and password after isBluetooth, a different order from the field
    // declarations. Assignment here is by name, so the order of these lines does not matter.
    this.application = application
    this.resourceHelper = resourceHelper
    this.userSettings = userSettings
    this.eventBus = eventBus
    this.homeApplianceManager = homeApplianceManager
    this.homeApplianceDiscovery = homeApplianceDiscovery
    this.account = account
    this.moduleManager = moduleManager
    this.trackingManager = trackingManager
    this.featureToggleProvider = featureToggleProvider
    this.homeApplianceDiscoveryResult = homeApplianceDiscoveryResult
    this.isBluetooth = isBluetooth
    this.ssid = ssid
    this.password = password
    this.ipv4Address = ipv4Address
    this.ipv6Address = ipv6Address
    this.isDirectSap = isDirectSap
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // isAssignableFrom is true when modelClass is SetupShareCredentialsViewModel itself or a
    // subclass of it.
    if (SetupShareCredentialsViewModel::class.java.isAssignableFrom(modelClass))
      // Each call builds a new view model. The casts of getSystemService to WifiManager and
      // ConnectivityManager throw if a service comes back null.
      return SetupShareCredentialsViewModel(
          application,
          resourceHelper,
          userSettings,
          eventBus,
          homeApplianceManager,
          homeApplianceDiscovery,
          account,
          moduleManager,
          trackingManager,
          featureToggleProvider,
          application.getSystemService(Context.WIFI_SERVICE) as WifiManager,
          application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
          homeApplianceDiscoveryResult,
          isBluetooth,
          ssid,
          password,
          ipv4Address,
          ipv6Address,
          isDirectSap
      ) as T else throw RuntimeException("ViewModel not Found")
  }
}
