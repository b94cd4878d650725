/*
 * Reads device details out of the state through selectors chained with memoizeSelector. A root
 * picks the device-information slice, a second selector takes its DeviceInformation, and the
 * public selectors derive from that. The get functions wrap those selectors and turn a null result
 * into a default of false, an empty string or a blank DeviceInfo.
 */
@file:JvmName("DeviceInformationSelectors")

package com.quatato.android.infrastructure.features.interactions

import com.quatato.android.infrastructure.server.entitys.DeviceInfo
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.app.auth.credentials.DeviceInformation

/**
 * A null state or missing slice yields null here, so every selector built on it must handle a null
 * input.
 */
private val root: (QuatatoState?) -> DeviceInformationState?  = { state -> state?.deviceInformationState }
private val deviceInfo = root.memoizeSelector { it?.deviceInformation }

/**
 * Whether device information has been set, i.e. a non-empty application name is present.
 */
val isDeviceInformationSet = deviceInfo.memoizeSelector { (it?.applicationName?.value?.length ?: 0) > 0 }
val applicationName = deviceInfo.memoizeSelector { it?.applicationName?.value ?:""}
val interactionRequestDeviceInfo = deviceInfo.memoizeSelector {
    // A new DeviceInfo is built on each evaluation; when device information is null it is returned
    // with no fields assigned.
    val requestDevice = DeviceInfo()
    if (it != null) {
        requestDevice.apply {
            appName = it.applicationName.value
            appVersion = it.applicationVersion.value
            osVersion = it.operatingSystemVersion.value
            osName = it.operatingSystemName.value
            deviceType = it.deviceType.value
            manufacturer = it.deviceManufacture.value
            model = it.deviceModel.value
            locale = it.deviceLocale.value

            // Location is only sent once it has been updated at least once
            if (it.deviceLocationLastUpdate.value != 0L){
                locLatitude = it.deviceLatitude.value
                locLongitude = it.deviceLongitude.value
                locHorzAccuracy = it.deviceHorizontalAccuracy.value
                locLastUpdated = it.deviceLocationLastUpdate.value
            }
        }
    }
    requestDevice
}
/**
 * Each getter below replaces a null selector result with a fixed default, so callers never see
 * null except from getDeviceInformation.
 */
fun getDeviceInformationSet(state: QuatatoState): Boolean = isDeviceInformationSet(state) ?: false
fun getDeviceInformation(state: QuatatoState): DeviceInformation? = deviceInfo(state)
fun getApplicationName(state: QuatatoState): String = applicationName(state) ?: ""
fun getInteractionRequestDeviceInfo(state: QuatatoState): DeviceInfo = interactionRequestDeviceInfo(state) ?: DeviceInfo()
