/*
 * Holds the editable state of one network interface, made of wifi SSID and password properties
 * plus IPv4 and IPv6 IpConfig sections, and derives combined changed and valid streams from them.
 * The constructor decides whether the wifi section is live: only a WIFI interface without
 * transient wifi settings tracks edits, and every other interface reports its wifi part as
 * unchanged and valid. Callers observe anyChanged and valid, then build a WifiSettings with
 * toWifiSettings, or with toWifiSettingsFrom to take SSID and password from another config while
 * keeping this interface's id and IP addresses.
 */
package com.telvivel.homeconnect.app.modal_views.settings.viewmodels.network

import com.telvivel.homeconnect.app.modal_views.settings.actions.ExtendedNetworkSettingsViewModel
import com.telvivel.homeconnect.app.services.logging.TagLogger
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.utils.InputValidators
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.NetworkDetails
import com.telvivel.homeconnect.hcpservice.NetworkInterfaceType
import com.telvivel.homeconnect.hcpservice.WifiSettings
import ma.bindings.validation.PropertyBinding
import ma.bindings.property.BaseProperty
import ma.bindings.property.CombinedProperty
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import rx.Observable

/**
 * View model handler for settings on a single network interface.
 */
internal class NetworkConfig @JvmOverloads constructor(details: NetworkDetails, settings: WifiSettings?, hasTransientWifiSettings: Boolean = false) {
    @JvmField
    val interfaceId: Int = details.interfaceId!!
    @JvmField
    val primary: Boolean = details.isPrimary
    @JvmField
    val wifiSsid: BaseProperty<String> = Value2.create<String>()
    @JvmField
    val wifiPassword: BaseProperty<String> = Value2.create<String>()
    @JvmField
    val hasTransientWifi: Boolean = hasTransientWifiSettings

    /**
     * The first argument is true when settings is null or has no ipv4 entry; the section starts
     * from the address currently held in details.
     */
    @JvmField
    val ipv4: IpConfig = IpConfig(settings?.ipv4 == null, details.ipv4.get(), IpVersion.IPV4)
    @JvmField
    val ipv6: IpConfig = IpConfig(settings?.ipv6 == null, details.ipv6.get(), IpVersion.IPV6)

    @JvmField
    val wifiChanged: ObservableValue<Boolean>
    @JvmField
    val wifiValid: Observable<Boolean>
    @JvmField
    val anyChanged: ObservableValue<Boolean>
    @JvmField
    val valid: Observable<Boolean>

    init {
        if (details.type == NetworkInterfaceType.WIFI && !hasTransientWifiSettings) {
            val ssid = settings?.ssid ?: ""
            wifiSsid.set(ssid)
            // The wifi section counts as changed once the SSID differs from the value loaded here
            // or a non-blank password is entered; for example, after loading "Home" and typing a
            // password with the SSID untouched, it yields true.
            wifiChanged = CombinedProperty.combineObservables2(wifiSsid.observe(), wifiPassword.observe(), { currentSsid, password ->
                (ssid != currentSsid || (password != null && !password.isNullOrBlank()))
            })
            // The section is valid when the password validator passes or nothing has changed, so
            // an untouched section with an empty password does not block saving.
            wifiValid = RxUtils.orAllOf(PropertyBinding.create(wifiPassword, InputValidators.wifiPasswordValidator()).observe(), RxUtils.not(wifiChanged.observe()))
        } else {
            wifiChanged = Value2.create<Boolean>(false)
            wifiValid = Observable.just<Boolean>(true)
        }
        anyChanged = CombinedProperty.combineObservables3(ipv4.changed, ipv6.changed, wifiChanged.observe(), { ipv4Changed, ipv6Changed, wifiSectionChanged ->
            (ipv4Changed == true || ipv6Changed == true || wifiSectionChanged == true)
        })
        // A null emission from any section counts as valid, and a single false makes the whole
        // config invalid.
        valid = Observable.combineLatest(ipv4.valid, ipv6.valid, wifiValid, { ipv4Valid, ipv6Valid, wifiSectionValid -> (ipv4Valid ?: true) && (ipv6Valid ?: true) && (wifiSectionValid ?: true) })
        LOG.warn("Created config:\n{}", toString())
    }

    fun toWifiSettings(): WifiSettings {
        return WifiSettings(interfaceId, wifiSsid.get(), wifiPassword.get(), ipv4.toNetworkAddress(), ipv6.toNetworkAddress())
    }

    fun toWifiSettingsFrom(transientSettingsFrom: NetworkConfig): WifiSettings {
        return WifiSettings(interfaceId, transientSettingsFrom.wifiSsid.get(), transientSettingsFrom.wifiPassword.get(), ipv4.toNetworkAddress(), ipv6.toNetworkAddress())
    }

    // The password is masked, as this text is written to the log
    override fun toString(): String {
        return "NetworkConfig{interfaceId=$interfaceId" + " transientWifi=$hasTransientWifi" + " wifiSSID=${wifiSsid.get()}" + " wifiPassword=${if (wifiPassword.get().isNullOrEmpty()) wifiPassword.get() else "****"}" + " ipv4=${ipv4}" + " ipv6=${ipv6}}"
    }

    companion object {
        private val LOG: TagLogger = getLoggerForClass(ExtendedNetworkSettingsViewModel::class.java)
    }
}
